/*
 * Each run performs one action on the pressed view, schedules itself again 150 ms later and marks
 * the press as long, so the release skips its tap action.
 */
package com.zendarel.gesturelockscreen.editor;

final class RepeatRunnable implements Runnable {
	final LongPressTouchListener owner;
	
	RepeatRunnable(LongPressTouchListener owner) { this.owner = owner; }

	@Override
	public final void run() {
		owner.onAction(owner.pressedView);
		owner.handler.postDelayed(owner.repeatRunnable, 150);
		owner.longPressed = true;
	}
}
