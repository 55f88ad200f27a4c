package com.zendarel.gesturelockscreen;

import android.app.Activity;

final class GesturePasswordCallback extends PasswordCallbackBase {

	/**
	 * Same object as the base class field.
	 */
	private final PasswordActivity activity;

	GesturePasswordCallback(PasswordActivity activity) {
		super(activity);
		this.activity = activity;
	}

	GesturePasswordCallback(PasswordActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onPasscodeEntered(final String passcode, final int state) {
		// State 2 saves the entered passcode and closes with RESULT_OK. State 1 only removes the
		// gesture icon, and only when one is drawn.
		if (state == 2) {
			SettingsActivity.savePassword(activity, passcode);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (state == 1 && activity.gestureIcon != null) {
			activity.removeGestureIcon();
		}
	}

	@Override
	public final void onLengthChanged(final int keyCount) {
		super.onLengthChanged(keyCount);
		// Draws the icon only when the count is one, gestures are enabled and no icon is shown
		// yet, so it is never drawn twice.
		if (keyCount == 1 && activity.gestureIcon == null && SettingsActivity.isGestureEnabled(activity)) {
			PasswordActivity.addGestureIcon(activity);
		}
	}
}
