package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;

/**
 * Reports each accepted or rejected gesture with the mode that judged it.
 */
public interface GestureCallback {
    public abstract void onGestureAccepted(Gesture gesture, int mode);

    public abstract void onGestureRejected(int mode);
}
