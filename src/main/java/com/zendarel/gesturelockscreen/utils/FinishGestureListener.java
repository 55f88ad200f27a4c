/*
 * Closes GestureActivity with RESULT_OK once the drawn gesture is accepted. A rejection only plays
 * the error sound, when a sound player exists, and leaves the activity open for another try.
 */
package com.zendarel.gesturelockscreen.utils;

import android.app.Activity;
import android.gesture.Gesture;

import com.zendarel.gesturelockscreen.SettingsSoundActivity;

public final class FinishGestureListener implements GestureCallback {
	final GestureActivity activity;
	public FinishGestureListener(GestureActivity activity) { this.activity = activity; }
	@Override
	public final void onGestureAccepted(Gesture gesture, int mode) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public final void onGestureRejected(int mode) {
		if (activity.soundPlayer != null) {
			activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
		}
	}
}
