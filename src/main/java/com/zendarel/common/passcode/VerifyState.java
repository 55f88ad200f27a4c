/*
 * Checks typed digits against a known passcode. The indicator is sized to that passcode's length.
 * A full match submits through the callback. A mismatch shows the wrong message, clears the input,
 * and posts a reset that restores the title after 800ms.
 */
package com.zendarel.common.passcode;

import android.os.Handler;

import com.crashlytics.android.Crashlytics;

/**
 * State of verifying passcode
 */
class VerifyState extends PasscodeState {
    StringBuilder entered = new StringBuilder();
    protected String passcode;
    String title;
    private String wrongMessage;

    /**
     * Constructor
     *
     * @param controller An owner controller
     * @param passcode   Valid passcode
     * @param callback   A call back
     * @param args       An array is structured as {@code [0]:title}, {@code [1]:wrong passcode message}
     */
    public VerifyState(PasscodeController controller, String passcode, PasscodeCallback callback, String... args) {
        super(controller, callback);
        try {
            this.passcode = passcode;

            // passcode.length() throws if passcode is null; the catch logs that case before
            // rethrowing.
            this.controller.indicatorView.setPasscodeLength(passcode.length());
            this.controller.indicatorView.setProgress(0);

            // Non-empty args must hold at least two entries, or args[1] throws.
            if (args.length > 0) {
                title = args[0];
                wrongMessage = args[1];
            } else {
                title = "Enter your current passcode";
                wrongMessage = "Wrong passcode";
            }

            this.controller.titleView.setText(title);
        } catch (NullPointerException e) {
            if (passcode == null) {
                Crashlytics.log("passcode");
            }

            throw e;
        }
    }

    @Override
    final StringBuilder getInput() {
        return entered;
    }

    @Override
    public final boolean isValid() {
        // Exact string comparison; the controller calls it only once input reaches the indicator
        // length.
        return entered.toString().equals(passcode);
    }

    @Override
    public final void reject() {
        super.reject();

        this.controller.titleView.setText(wrongMessage);
        // Input is cleared before the delayed reset, so that reset draws zero progress.
        entered.setLength(0);

        new Handler().postDelayed(new VerifyResetTask(this), 800);
    }

    @Override
    int getMode() {
        return 2;
    }
}
