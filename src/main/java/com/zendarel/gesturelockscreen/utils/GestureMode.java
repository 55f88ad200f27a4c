/*
 * Base class for the controller's gesture states. Subclasses decide whether a gesture matches and
 * report a mode number. accept and reject pass that number to the callback, so one listener can
 * react differently per state.
 */
package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;

abstract class GestureMode {
	final GestureOverlayController controller;
	protected GestureCallback callback;

	public GestureMode(GestureOverlayController controller, GestureCallback listener) {
		this.controller = controller;
		this.callback = listener;
	}
	abstract boolean matches(Gesture gesture);

	void accept(Gesture gesture) {
		callback.onGestureAccepted(gesture, getMode());
	}

	void reject() {
		callback.onGestureRejected(getMode());
	}

	abstract int getMode();
}
