/*
 * Receives the colour picked for the date, applies it at once to the live date text and stores it
 * under date_color, which setupLayout reads when the layout is next built.
 */
package com.zendarel.gesturelockscreen.editor;

import android.widget.TextView;

import net.margaritov.preference.colorpicker.d;

final class DateColorListener implements d {
	private final TextView textView;
	final DateTimeDialog dialog;
	
	DateColorListener(DateTimeDialog dialog, TextView textView) {
		this.dialog = dialog;
		this.textView = textView;
	}

	@Override
	public final void a(final int color) {
		textView.setTextColor(color);
		EditorPrefs.saveInt(dialog.editor, "date_color", color);
	}
}
