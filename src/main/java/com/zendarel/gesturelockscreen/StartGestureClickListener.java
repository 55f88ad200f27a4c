/*
 * Dialog click handler that acts only on the positive button, launching GestureActivity for a
 * result with gesture state 0; any other button does nothing.
 */
package com.zendarel.gesturelockscreen;

import android.content.DialogInterface;
import android.content.Intent;

import com.zendarel.gesturelockscreen.utils.GestureActivity;

final class StartGestureClickListener implements DialogInterface.OnClickListener {

	private final SettingsActivity activity;

	StartGestureClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent startSetup = new Intent(activity, GestureActivity.class);
			startSetup.putExtra("extra_gesture_state", 0);
			// Request code 512011 differs from the 512012 used for password setup, so the two
			// results can be told apart.
			activity.startActivityForResult(startSetup, 512011);
		}
	}
	
}
