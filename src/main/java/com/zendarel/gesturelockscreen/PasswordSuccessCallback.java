package com.zendarel.gesturelockscreen;

import android.app.Activity;

/**
 * Any entered passcode closes the activity with RESULT_OK; the passcode and mode are ignored.
 */
final class PasswordSuccessCallback extends PasswordCallbackBase {

	PasswordSuccessCallback(final PasswordActivity activity) {
		super(activity);
	}

	@Override
	public final void onPasscodeEntered(final String passcode, final int mode) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
