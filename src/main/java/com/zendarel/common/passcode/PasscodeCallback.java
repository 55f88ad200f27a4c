package com.zendarel.common.passcode;

/**
 * A callback for passcode state related messages
 */
public interface PasscodeCallback {
    /**
     * Called when input of passcode finished.
     *
     * @param passcode A passcode that have entered
     * @param mode     Mode that tells how to treat entered passcode
     */
    void onPasscodeEntered(String passcode, int mode);

    /**
     * Called after each key tap.
     */
    void onKeyTapped();

    /**
     * Called when entered passcode is rejected.
     *
     * @param mode Mode
     */
    void onPasscodeRejected(int mode);
}
