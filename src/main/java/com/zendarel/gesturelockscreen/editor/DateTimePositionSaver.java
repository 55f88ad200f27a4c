/*
 * At the end of a drag, stores the clock block's current left and top margins as dt_x and dt_y and
 * removes the dt_h and dt_v centring flags. setupLayout then restores the dragged position instead
 * of centring.
 */
package com.zendarel.gesturelockscreen.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendarel.gesturelockscreen.SettingsActivity;

final class DateTimePositionSaver implements DragEndListener {

	final EditorActivity activity;

	DateTimePositionSaver(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDragEnd(View view) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		SharedPreferences.Editor editor = SettingsActivity.getSettings(activity).edit();
		editor.putInt("dt_x", layoutParams.leftMargin);
		editor.putInt("dt_y", layoutParams.topMargin);
		editor.remove("dt_h");
		editor.remove("dt_v");
		editor.commit();
	}
}
