/*
 * Base for unlock methods; each can block input during the unlock animation.
 */
package com.zendarel.gesturelockscreen;

abstract class Unlocker {
	
	final Locker locker;
	
	Unlocker(Locker locker) {
		this.locker = locker;
	}

	abstract void setInputEnabled(boolean enabled);
}
