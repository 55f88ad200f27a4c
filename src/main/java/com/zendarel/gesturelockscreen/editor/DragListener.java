/*
 * Lets the user drag the anchored dialog up and down. Each move event adds the finger's raw
 * vertical change since the previous event to the window's y offset.
 */
package com.zendarel.gesturelockscreen.editor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class DragListener implements View.OnTouchListener {
	final AnchoredDialog dialog;
	DragListener(AnchoredDialog dialog) { this.dialog = dialog; }

	private int lastY;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.y += y - lastY;
				dialog.getWindow().setAttributes(params);
				break;
		}
		// This is updated on every action, including down, so the first move measures from where
		// the touch began. For example, down at 500 and then a move to 520 shifts y by 20.
		lastY = y;
		return true;
	}
}
