/*
 * Runs on the help dialog's positive button and records edit_help_shown, so EditorActivity stops
 * showing the help on later launches.
 */
package com.zendarel.gesturelockscreen.editor;

import android.content.DialogInterface;

final class HelpDialogClickListener implements DialogInterface.OnClickListener {

	final EditorActivity activity;

	HelpDialogClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		EditorPrefs.saveBoolean(activity, "edit_help_shown", true);
	}
}
