package com.zendarel.common.passcode;

/**
 * State of passcode
 */
public abstract class PasscodeState {
    /**
     * The callback passes from state to state through each transition.
     */
    final PasscodeController controller;
    PasscodeCallback callback;

    /**
     * Constructor
     *
     * @param controller An owner controller
     * @param callback   A passcode call back
     */
    PasscodeState(PasscodeController controller, PasscodeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * Gets input result.
     *
     * @return Input result
     */
    abstract StringBuilder getInput();

    /**
     * Gets passcode validity.
     *
     * @return Passcode validity
     */
    abstract boolean isValid();

    /**
     * Called on submitting entered passcode.
     */
    void submit() {
        // Mode tells the callback which flow finished: 0 is change, 1 is verify-then-change, 2 is
        // verify.
        callback.onPasscodeEntered(getInput().toString(), getMode());
    }

    /**
     * Called on rejecting entered passcode.
     */
    void reject() {
        // Rejection goes to the callback's onPasscodeRejected and carries the mode.
        callback.onPasscodeRejected(getMode());
    }

    /**
     * Gets mode. It will be used as argument of {@link PasscodeCallback#onPasscodeEntered(String, int)}
     * */
    abstract int getMode();

    /**
     * Called on length of passcode changed.
     *
     * @param length Length
     */
    public void onLengthChanged(int length) {

    }
}
