/*
 * Swaps the controller into a verify state whose expected passcode is the newly entered one.
 */
package com.zendarel.common.passcode;

final class ChangeFinishTask implements Runnable {
    private final ChangeState state;

    ChangeFinishTask(ChangeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        // The re-enter message becomes the verify title.
        state.controller.state = new VerifyState(state.controller, state.input.toString(), state.callback, state.reenterMessage, state.wrongMessage);
    }
}
