/*
 * Runnable that PeriodicTextUpdater posts. Each run calls owner.refresh, which shows new text and
 * posts this task again.
 */
package com.zendarel.common.utils;

final class RefreshTask implements Runnable {

    final PeriodicTextUpdater owner;

    RefreshTask(PeriodicTextUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refresh();
    }

}
