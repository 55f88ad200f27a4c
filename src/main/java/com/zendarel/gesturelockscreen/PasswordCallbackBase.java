package com.zendarel.gesturelockscreen;

import com.zendarel.common.passcode.PasscodeCallback;
import com.zendarel.common.passcode.PasscodeController;

/**
 * Shared sound behaviour for passcode callbacks. Subclasses that override onPasscodeRejected call
 * super to keep it.
 */
abstract class PasswordCallbackBase implements PasscodeCallback {

	final PasswordActivity activity;

	PasswordCallbackBase(final PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onKeyTapped() {
		// The key sound plays only while the sound setting is on.
		if (SettingsSoundActivity.isSoundEnabled(activity)) {
			PasscodeController.playKeySound(activity);
		}
	}

	@Override
	public void onPasscodeRejected(final int mode) {
		// The player can be null, and then rejections stay silent.
		if (activity.soundPlayer != null) {
			activity.soundPlayer.play(SettingsSoundActivity.getErrorSoundUri(activity));
		}
	}

}
