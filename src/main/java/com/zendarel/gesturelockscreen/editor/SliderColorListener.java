/*
 * When a(int) is called with a color, that color is applied to the activity's slider text and
 * stored under slider_color.
 */
package com.zendarel.gesturelockscreen.editor;

import net.margaritov.preference.colorpicker.d;

final class SliderColorListener implements d {
	final SliderEditorDialog dialog;	
	
	SliderColorListener(SliderEditorDialog dialog) { this.dialog = dialog; }

	@Override
	public final void a(int newColor) {
		dialog.sliderText.setTextColor(newColor);
		EditorPrefs.saveInt(dialog.activity, "slider_color", newColor);
	}
}
