package com.zendarel.gesturelockscreen;

import com.zendarel.common.passcode.PasscodeCallback;
import com.zendarel.common.passcode.PasscodeController;

/**
 * Shared sound behaviour for passcode callbacks. Subclasses that override onLengthChanged call
 * super to keep it.
 */
abstract class PasswordCallbackBase implements PasscodeCallback {

	final PasswordActivity activity;

	PasswordCallbackBase(final PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSubmit() {
		// The key sound plays only while the sound setting is on.
		if (SettingsSoundActivity.isSoundEnabled(activity)) {
			PasscodeController.playKeySound(activity);
		}
	}

	@Override
	public void onLengthChanged(final int keyCount) {
		// The player can be null, and then length changes stay silent.
		if (activity.soundPlayer != null) {
			activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
		}
	}

}
