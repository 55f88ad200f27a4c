/*
 * Receives the colour picked for the time, applies it at once to the live time text and stores it
 * under time_color, which setupLayout reads when the layout is next built.
 */
package com.zendarel.gesturelockscreen.editor;

import android.widget.TextView;

import net.margaritov.preference.colorpicker.d;

final class TimeColorListener implements d {
	private final TextView textView;
	final DateTimeDialog dialog;
	
	TimeColorListener(DateTimeDialog dialog, TextView textView) {
		this.dialog = dialog;
		this.textView = textView;
	}

	@Override
	public final void a(final int color) {
		textView.setTextColor(color);
		EditorPrefs.saveInt(dialog.editor, "time_color", color);
	}
}
