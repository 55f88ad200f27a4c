package com.zendarel.common.passcode;

import android.os.Handler;

/**
 * State of changing passcode
 */
final class ChangeState extends PasscodeState {
    /**
     * First entry of a new passcode. Any full-length input is accepted, then ChangeFinishTask asks
     * for it again to confirm.
     */
    StringBuilder input = new StringBuilder();

    String wrongMessage;
    String reenterMessage;
    private String title;

    /**
     * Constructor
     *
     * @param controller An owner controller
     * @param length     Length of new passcode
     * @param callback   Callback
     * @param args       An array is structured as {@code [0]:new passcode message}, {@code [1]:re-enter message}, {@code [2]:wrong passcode message}
     */
    public ChangeState(PasscodeController controller, int length, PasscodeCallback callback, String... args) {
        super(controller, callback);

        controller.indicatorView.setPasscodeLength(length);
        controller.indicatorView.setProgress(0);

        // args must be empty, which selects the defaults, or have at least three entries.
        if (args.length > 0) {
            title = args[0];
            reenterMessage = args[1];
            wrongMessage = args[2];
        } else {
            title = "Enter your new passcode";
            reenterMessage = "Re-enter your new passcode";
            wrongMessage = "Wrong passcode";
        }

        controller.titleView.setText(title);
    }

    @Override
    final StringBuilder getInput() {
        return input;
    }

    @Override
    public final boolean isValid() {
        // There is nothing to compare against yet, so any complete entry passes.
        return true;
    }

    @Override
    public final void submit() {
        super.submit();

        // For 400ms the input stays full, so the controller ignores taps until confirmation
        // starts.
        new Handler().postDelayed(new ChangeFinishTask(this), 400);
    }

    @Override
    final int getMode() {
        return 0;
    }

    @Override
    public final void onLengthChanged(int length) {
        // Length changes only before the first digit, so a partial entry never changes length.
        if (controller.indicatorView.getProgress() == 0) {
            controller.indicatorView.setPasscodeLength(length);
        }
    }
}
