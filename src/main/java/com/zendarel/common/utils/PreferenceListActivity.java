/*
 * PreferenceActivity whose content view can be replaced by a plain vertical layout holding only
 * the preference list. The lifecycle overrides only call their superclass.
 */
package com.zendarel.common.utils;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class PreferenceListActivity extends PreferenceActivity {

    /**
     * The ListView gets id android.R.id.list, the id PreferenceActivity expects for its list. A
     * height of 0 with weight 1 makes the list fill the remaining height of the layout.
     */
    public static View createListLayout(Context context, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        layout.addView(lv, params);
        return layout;
    }

    public final void prepare() {
        setContentView(createListLayout(this, getTitle().toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
