// Stand-in for an outside helper library: unit conversion, resource strings and toasts.
package com.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public final class AppUtils {

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static String getString(int resId, Context context) {
        return context.getString(resId);
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
