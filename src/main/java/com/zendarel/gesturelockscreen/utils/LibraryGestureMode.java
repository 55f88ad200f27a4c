/*
 * Verifies a drawn gesture against a gesture library and stroke count, and reports mode 2. The
 * short constructor loads both from GestureLibraryHelper for the overlay's context and sets a
 * fixed title. Acceptance clears the subtitle; rejection shows an error subtitle with a shake.
 */
package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;

class LibraryGestureMode extends GestureMode {
	private GestureLibrary library;
	private int strokeCount;

	public LibraryGestureMode(GestureOverlayController controller, GestureCallback listener) {
		this(controller, listener, 
				GestureLibraryHelper.getLibrary(controller.overlay.getContext()),
				GestureLibraryHelper.getStrokeCount(controller.overlay.getContext()),
				"Draw current gesture");
	}
	
	
	public LibraryGestureMode(GestureOverlayController controller, GestureCallback listener,
			GestureLibrary library, int strokeCount, String title) {
		super(controller, listener);
		// Layouts without a title view skip the title.
		if (this.controller.titleView != null) {
			this.controller.titleView.setText(title);
		}
		this.library = library;
		this.strokeCount = strokeCount;
	}

	@Override
	int getMode() { return 2; }

	@Override
	final boolean matches(Gesture gesture) {
		return GestureLibraryHelper.matchesGesture(library, strokeCount, gesture);
	}

	@Override
	void accept(Gesture gesture) {
		super.accept(gesture);
		controller.showSubtitle("");
	}
	
	@Override
	final void reject() {
		super.reject();
		controller.showSubtitle("Wrong gesture, please try again");
	}
}
