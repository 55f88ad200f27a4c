/*
 * Verifies the current gesture like LibraryGestureMode but reports mode 1. On a match it swaps the
 * controller to a CreateGestureState with the same callback, just as startRecording would, so the
 * next gesture is recorded.
 */
package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;

final class SwitchGestureMode extends LibraryGestureMode {
	public SwitchGestureMode(GestureOverlayController controller, GestureCallback listener) {
		super(controller, listener);
	}

	@Override
	final int getMode() { return 1; }

	@Override
	final void accept(Gesture gesture) {
		super.accept(gesture);
		controller.mode = new CreateGestureState(controller, callback);
	}
}
