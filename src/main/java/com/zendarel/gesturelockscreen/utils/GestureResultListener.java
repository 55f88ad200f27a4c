/*
 * Used for state 21: an accepted gesture saves and finishes through saveAndFinish. A rejection
 * plays the error sound when a player exists and adds the password icon if a password is set, so
 * the user can confirm with the password instead.
 */
package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;
import android.widget.RelativeLayout;

import com.zendarel.gesturelockscreen.PasswordActivity;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;
import com.zendarel.gesturelockscreen.SettingsSoundActivity;

public final class GestureResultListener implements GestureCallback {
	final GestureActivity activity;
	public GestureResultListener(GestureActivity activity) { this.activity = activity; }
	@Override
	public final void onGestureAccepted(Gesture gesture, int mode) {
		activity.saveAndFinish();
	}

	@Override
	public final void onGestureRejected(int mode) {
		if (activity.soundPlayer != null) {
			activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
		}
		// The null check keeps repeated wrong gestures from stacking icons. The activity handles
		// clicks on the icon.
		if (activity.passwordButton == null && SettingsActivity.getPassword(activity) != null) {
			activity.passwordButton = PasswordActivity.addKeypadIcon((RelativeLayout) activity.findViewById(R.id.root),
					R.drawable.password);
			activity.passwordButton.setOnClickListener(activity);
		}
		
	}
}
