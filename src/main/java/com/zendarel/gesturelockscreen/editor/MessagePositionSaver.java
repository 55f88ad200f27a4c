/*
 * At the end of a drag, stores the slider message's left and top margins as msg_x and msg_y and
 * removes the msg_h and msg_v flags. setupLayout then restores it at that spot instead of centring
 * or aligning it to the bottom.
 */
package com.zendarel.gesturelockscreen.editor;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendarel.gesturelockscreen.SettingsActivity;

final class MessagePositionSaver implements DragEndListener {

	final EditorActivity activity;

	MessagePositionSaver(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDragEnd(View view) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		SharedPreferences.Editor editor = SettingsActivity.getSettings(activity).edit();
		editor.putInt("msg_x", layoutParams.leftMargin);
		editor.putInt("msg_y", layoutParams.topMargin);
		editor.remove("msg_h");
		editor.remove("msg_v");
		editor.commit();
	}
}
