/*
 * Opens the given editor dialog when the gesture detector reports a quick single tap or a double
 * tap on a draggable view.
 */
package com.zendarel.gesturelockscreen.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final int dialogId;
	final EditorActivity activity;

	public TapGestureListener(EditorActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e) {
		// A confirmed single tap counts only if it lasted less than the tap timeout and moved
		// under 10 pixels, so the end of a short drag does not open the dialog.
		if (e.getEventTime() - e.getDownTime() < ViewConfiguration
				.getTapTimeout()
				&& activity.movedDistance < 10) {
			activity.showDialog(dialogId);
		}
		return true;
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent e) {
		// A double tap opens the dialog without any time or distance check.
		activity.showDialog(dialogId);
		return true;
	}
	
}
