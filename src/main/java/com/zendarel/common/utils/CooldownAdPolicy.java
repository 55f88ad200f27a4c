/*
 * Counter policy that also withholds the next ad until a cooldown has passed since the last reset.
 */
package com.zendarel.common.utils;

final class CooldownAdPolicy extends CounterAdPolicy {

    private long nextAdTime;
    private final int freeSeconds;

    CooldownAdPolicy(AdManager manager, int initialCounterNegation, int cycleLength,
            int freeSeconds) {
        super(manager, initialCounterNegation, cycleLength);
        this.nextAdTime = 0;
        this.freeSeconds = freeSeconds;
    }

    @Override
    protected final boolean isTimeUp() {
        // Both conditions must hold: the superclass check and the cooldown deadline.
        return super.isTimeUp() && System.currentTimeMillis() >= nextAdTime;
    }

    @Override
    public final void reset() {
        super.reset();
        // For example, freeSeconds 300 sets the deadline 300,000 ms after this reset.
        nextAdTime = System.currentTimeMillis() + freeSeconds * 1000;
    }

}
