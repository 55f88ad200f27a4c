/*
 * Runs the gesture-creation step of the overlay: it titles the screen, loads the template library
 * into a fresh temporary file and refuses any single-stroke gesture the template scores above 5.
 * An accepted gesture is stored in that same temporary library. The controller then switches to a
 * LibraryGestureMode that expects the same stroke count, so the user must redraw it.
 */
package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;

final class CreateGestureState extends GestureMode
{


    private GestureLibrary library;



    public CreateGestureState(GestureOverlayController controller, GestureCallback gestureCallback)
    {
        super(controller, gestureCallback);
        controller.titleView.setText("Create new gesture");
        controller.showSubtitle("");
        // loadTemplateLibrary overwrites the gesture_temp file each time, so every creation
        // attempt starts from only the bundled template entries.
        library = GestureLibraryHelper.loadTemplateLibrary(controller.overlay.getContext());
    }

    @Override
    final boolean matches(Gesture gesture)
    {
        // A gesture that the template library recognizes as a straight line is rejected
        return !GestureLibraryHelper.isRecognized(library, gesture);
    }

    @Override
    final void accept(Gesture gesture)
    {
        super.accept(gesture);
        GestureLibraryHelper.addGesture(library, gesture);
        // Passing the same library and stroke count makes the redraw step compare against the
        // gesture just added.
        controller.mode = new LibraryGestureMode(controller, callback, library, gesture.getStrokesCount(), "Redraw new gesture");
    }

    @Override
    final int getMode()
    {
        return 0;
    }

    @Override
    final void reject()
    {
        super.reject();
        controller.showSubtitle("Straight line cannot be gesture");
    }
}
