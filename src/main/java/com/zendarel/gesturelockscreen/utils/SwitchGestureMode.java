package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;

/**
 * Checks the current gesture, then hands the same callback to a recording mode.
 */
final class SwitchGestureMode extends LibraryGestureMode {
	final GestureOverlayController context;

	public SwitchGestureMode(GestureOverlayController context, GestureCallback listener) {
		super(context, listener);
		this.context = context;
	}

	@Override
	final int getMode() { return 1; }

	@Override
	final void accept(Gesture gesture) {
		// The callback runs first with mode 1, then the controller switches to recording.
		super.accept(gesture);
		context.mode = new CreateGestureState(context, callback);
	}
}
