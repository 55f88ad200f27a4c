/*
 * Posted after the current passcode verifies, it moves the controller to a change state using the
 * stored new length and the change-phase messages.
 */
package com.zendarel.common.passcode;

final class VerifyAndChangeTask implements Runnable {
    private final VerifyAndChangeState state;

    VerifyAndChangeTask(VerifyAndChangeState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.controller.state = new ChangeState(
                state.controller,
                state.newLength,
                state.callback,
                state.changeTitle,
                state.changeReenterMessage,
                state.changeWrongMessage);
    }
}
