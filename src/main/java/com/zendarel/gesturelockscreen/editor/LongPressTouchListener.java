/*
 * Turns a press on a view into a single action on a short tap, or into repeated actions while it
 * is held past the long-press timeout. RepeatRunnable does the repeating. Subclasses get onPress
 * at touch down, onAction for each step and onRelease when the touch ends. The handler, runnable,
 * pressed view and longPressed flag are package fields that RepeatRunnable reads and writes.
 */
package com.zendarel.gesturelockscreen.editor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class LongPressTouchListener implements View.OnTouchListener {
	

	/**
	 * A no-argument Handler binds to the constructing thread's looper, so repeats run on that
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable repeatRunnable = new RepeatRunnable(this);
	View pressedView;
	boolean longPressed;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The first repeat fires after the system long-press timeout. pressedView is
				// recorded here for the runnable to use.
				handler.postDelayed(repeatRunnable, ViewConfiguration.getLongPressTimeout());
				pressedView = v;
				onPress(v);
				v.setPressed(true);
				// Reset on every press, so a tap after an earlier long press still counts as a
				// tap.
				longPressed = false;
				break;
			// A cancel is handled like a release, so onRelease runs however the touch ends; only a
			// release acts as a tap.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				handler.removeCallbacks(repeatRunnable);
				// A tap fires onAction once here. After a long press the repeats have already
				// acted, so no extra step is added.
				if (!longPressed && event.getAction() == MotionEvent.ACTION_UP) {
					onAction(pressedView);
				}
				onRelease(pressedView);
				v.setPressed(false);

				break;
		}
		// Returning true keeps the rest of the touch sequence coming to this listener.
		return true;
	}
	
	protected abstract void onPress(View v);
	protected abstract void onAction(View v);
	protected abstract void onRelease(View v);
}
