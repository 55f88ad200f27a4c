/*
 * Dialog click handler that launches PasswordActivity for a result with password state 0 when the
 * positive button is pressed; negative or neutral clicks are ignored.
 */
package com.zendarel.gesturelockscreen;

import android.content.DialogInterface;
import android.content.Intent;

final class StartPasswordClickListener implements DialogInterface.OnClickListener {

	private final SettingsActivity activity;

	StartPasswordClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent startSetup = new Intent(activity, PasswordActivity.class);
			startSetup.putExtra("extra_password_state", 0);
			// Request code 512012 keeps this result apart from the gesture setup's 512011.
			activity.startActivityForResult(startSetup, 512012);
		}
	}
	
}
