/*
 * Consumes every touch on the activity's content view by sending the task to the background.
 * Returning true stops any further dispatch of the event.
 */
package com.zendarel.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class LockerTouchListener implements View.OnTouchListener {

  LockerTouchListener(final LockerActivity activity) {
    this.activity = activity;
  }
  
  @SuppressLint("ClickableViewAccessibility")
  @Override
  final public boolean onTouch(final View v, final MotionEvent event) {
    activity.moveToBackground();
    return true;
  }
  
  final LockerActivity activity;
}
