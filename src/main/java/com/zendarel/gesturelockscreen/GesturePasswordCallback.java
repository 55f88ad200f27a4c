package com.zendarel.gesturelockscreen;

import android.app.Activity;

final class GesturePasswordCallback extends PasswordCallbackBase {

	GesturePasswordCallback(PasswordActivity activity) {
		super(activity);
	}

	@Override
	public final void onPasscodeEntered(final String passcode, final int mode) {
		// Mode 2 saves the entered passcode and closes with RESULT_OK. Mode 1 only removes the
		// gesture icon, and only when one is drawn.
		if (mode == 2) {
			SettingsActivity.savePassword(activity, passcode);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (mode == 1 && activity.gestureIcon != null) {
			activity.removeGestureIcon();
		}
	}

	@Override
	public final void onPasscodeRejected(final int mode) {
		super.onPasscodeRejected(mode);
		// Draws the icon only in mode 1 (verify, then change), with gestures enabled and no icon
		// shown yet, so it is never drawn twice.
		if (mode == 1 && activity.gestureIcon == null && SettingsActivity.isGestureEnabled(activity)) {
			PasswordActivity.addGestureIcon(activity);
		}
	}
}
