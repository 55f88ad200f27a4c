/*
 * Changes the slider text size in 1 sp steps while the increase or decrease button is held. The
 * stored size is read at press, every step is applied to the live text, and the size is saved once
 * at release. For example, a stored 20 held on increase for three steps shows 21, 22 and 23, then
 * saves 23.
 */
package com.zendarel.gesturelockscreen.editor;

import android.util.TypedValue;
import android.view.View;

import com.zendarel.gesturelockscreen.R;

final class SliderSizeTouchListener extends LongPressTouchListener {
	final SliderEditorDialog dialog;
	SliderSizeTouchListener(SliderEditorDialog dialog) { this.dialog = dialog; }

	private float size;

	@Override
	protected final void onPress(View v) {
		size = EditorPrefs.getSliderSize(dialog.activity);
	}

	@Override
	protected final void onAction(View v) {
		int res = v.getId();
		if (res == R.id.msg_inc) {
			size++;
			dialog.sliderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		} else if (res == R.id.msg_dec) {
			// decrementSize stops shrinking before the size reaches zero.
			size = EditorPrefs.decrementSize(size);
			dialog.sliderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	@Override
	protected final void onRelease(View v) {
		EditorPrefs.saveFloat(dialog.activity, "slider_size", size);
	}
}
