package com.zendarel.gesturelockscreen;

abstract class Unlocker {
	
	final Locker locker;
	
	private Unlocker(Locker locker) {
		this.locker = locker;
	}

	Unlocker(Locker locker, byte unused) {
		this(locker);
	}

	abstract void setInputEnabled(boolean enabled);
}
