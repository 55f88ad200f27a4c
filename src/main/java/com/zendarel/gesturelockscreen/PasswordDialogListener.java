/*
 * Turns a choice in the length dialog into a passcode length of index plus four (item 0 gives 4,
 * item 2 gives 6), saves it and passes it to the controller state.
 */
package com.zendarel.gesturelockscreen;

import android.content.DialogInterface;

final class PasswordDialogListener implements DialogInterface.OnClickListener {

	private final PasswordActivity activity;

	PasswordDialogListener(final PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final int size = which + 4;
		SettingsActivity.savePasswordLength(size, activity);
		activity.passcodeController.state.onLengthChanged(size);
	}

}
