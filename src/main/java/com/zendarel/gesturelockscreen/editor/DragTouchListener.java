/*
 * Makes a view draggable inside a RelativeLayout by moving its left and top margins by the change
 * in raw pointer position. Each event first goes to the gesture detector for tap handling. The
 * running distance is kept on the activity so TapGestureListener can tell a tap from a drag. A
 * drag starts once the pointer has moved 10 pixels in total, and its end is reported to the
 * DragEndListener.
 */
package com.zendarel.gesturelockscreen.editor;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class DragTouchListener implements View.OnTouchListener {

	private int lastX, lastY;
	private boolean dragging;
	final EditorActivity activity;
	private GestureDetector gestureDetector;
	private DragEndListener callback;

	public DragTouchListener(EditorActivity activity,
			GestureDetector gestureDetector, DragEndListener callback) {
		this.activity = activity;
		this.gestureDetector = gestureDetector;
		this.callback = callback;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Fed before the switch so taps and double taps are detected even though this method
		// consumes every event.
		gestureDetector.onTouchEvent(event);
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.movedDistance = 0;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the Manhattan distance since the previous event; for example, moving from
			// (100,200) to (103,196) adds 3+4=7.
			activity.movedDistance += Math.abs(x - lastX) + Math.abs(y - lastY);
			if (dragging) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
	            // move margins by the pointer delta
	            int newX = layoutParams.leftMargin + x - lastX;
	            int newY = layoutParams.topMargin + y - lastY;
	            layoutParams.leftMargin = newX;
	            layoutParams.topMargin = newY;
	            v.setLayoutParams(layoutParams);
			} else if (activity.movedDistance >= 10) {
				dragging = true;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
				int[] rules = layoutParams.getRules();
				
				// A centred view's margins do not show where it is drawn. Its on-screen offset
				// from the parent is therefore turned into margins before the rules are cleared,
				// so the view stays where it appears.
				if (rules[RelativeLayout.CENTER_HORIZONTAL] != 0 || rules[RelativeLayout.CENTER_VERTICAL] != 0) {
					int[] location = new int[2];
					// Get location on screen
					v.getLocationOnScreen(location);
					// Get parent location on screen
					int[] parentLocation = new int[2];
					((View) v.getParent()).getLocationOnScreen(parentLocation);
					// Subtracting the parent's screen position gives coordinates relative to the
					// parent; a view at (300,500) in a parent at (0,75) gets margins (300,425).
					location[0] -= parentLocation[0];
					location[1] -= parentLocation[1];
					
					// Remove centering and bottom alignment rules
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					// With bottom alignment gone, the top margin alone sets the vertical position,
					// so the bottom margin is cleared.
					layoutParams.bottomMargin = 0;
					
					layoutParams.leftMargin = location[0];
					layoutParams.topMargin = location[1];
					v.setLayoutParams(layoutParams);
				}
				
				// The highlight marks the view as being dragged until the pointer is lifted or the
				// gesture is cancelled.
				AnchoredDialog.setHighlighted(v, true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only an actual drag is saved; a tap leaves the stored positions untouched.
			if (dragging) {
				AnchoredDialog.setHighlighted(v, false);
				callback.onDragEnd(v);
			}
			break;
		}
		// Updated on every action, including DOWN, so the first MOVE delta is measured from the
		// touch-down point.
		lastX = x;
		lastY = y;
		// Always consumes the event so the view keeps receiving the MOVE and UP events of the
		// gesture.
		return true;
	}

}
