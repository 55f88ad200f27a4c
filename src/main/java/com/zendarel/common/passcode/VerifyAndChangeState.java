package com.zendarel.common.passcode;

import android.os.Handler;

/**
 * State of verifying passcode
 */
public final class VerifyAndChangeState extends VerifyState {
    /**
     * Verifies the current passcode first, then switches to ChangeState to set a new one.
     */
    int newLength;
    String changeTitle;
    String changeReenterMessage;
    String changeWrongMessage;

    /**
     * Constructor
     *
     * @param controller An owner controller
     * @param length     Length of new passcode
     * @param passcode   Valid passcode
     * @param callback   A call back
     * @param args       An array is structured as {@code [0]:title of check phase}, {@code [1]:wrong passcode message of check phase}, {@code [2]:title of new passcode phase}, {@code [3]:re-enter message}, {@code [4]:wrong passcode message of new passcode phase}
     */
    public VerifyAndChangeState(PasscodeController controller, String passcode, int length, PasscodeCallback callback, String... args) {
        super(controller, passcode, callback, args);
        // args needs at least five entries. [0] and [1] go to the verify phase.
        changeTitle = args[2];
        changeReenterMessage = args[3];
        changeWrongMessage = args[4];
        newLength = length;
    }

    @Override
    public final void submit() {
        super.submit();

        // The 400ms delay keeps the full indicator visible before the change phase resets it.
        // Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new VerifyAndChangeTask(this), 400);
    }

    @Override
    final int getMode() {
        return 1;
    }

    @Override
    public final void onLengthChanged(int length) {
        // Only stores the length, which is applied when the change phase starts.
        newLength = length;
    }
}
