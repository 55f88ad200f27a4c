package com.zendarel.gesturelockscreen.utils;

import android.gesture.Gesture;

/**
 * Reports gestures added and stage changes as they happen.
 */
public interface GestureCallback {
    public abstract void onGestureAdded(Gesture gesture, int stage);

    public abstract void onStepChanged(int stage);
}
