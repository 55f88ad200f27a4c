/*
 * Forwards popup menu clicks from the settings button to EditorActivity.handleMenuItem and reports
 * each one as handled, so both menu paths share one handler.
 */
package com.zendarel.gesturelockscreen.editor;

import android.annotation.SuppressLint;
import android.view.MenuItem;
import android.widget.PopupMenu;

@SuppressLint("NewApi")
final class EditorMenuListener implements PopupMenu.OnMenuItemClickListener {

	final EditorActivity activity;

	EditorMenuListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
		activity.handleMenuItem(item);
		return true;
	}
	
}
