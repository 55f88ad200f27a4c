/*
 * Runs after the wrong-passcode delay, restoring the verify title and syncing the indicator with
 * the cleared input.
 */
package com.zendarel.common.passcode;

final class VerifyResetTask implements Runnable {
    private final VerifyState state;

    VerifyResetTask(VerifyState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.controller.titleView.setText(state.title);
        state.controller.indicatorView.setProgress(state.entered.length());
    }
}
