package com.zendarel.common.passcode;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

/**
 * A controller of passcode screeen
 */
public final class PasscodeController implements KeyTapListener {
    /**
     * A title of this screen
     */
    TextView titleView;

    /**
     * An indicator of a progress of recording passcode
     */
    PasscodeIndicatorView indicatorView;

    /**
     * Current state of controller
     */
    public PasscodeState state;

    /**
     * Plays sound of key on tapping.
     *
     * @param c A context
     */
    public static void playKeySound(Context c) {
        // A negative volume plays the click at the default effect volume.
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        am.playSoundEffect(AudioManager.FX_KEY_CLICK, -1.0f);
    }

    /**
     * Constructor
     *
     * @param root Root view. This view must have {@code keypad}, {@code title} and {@code indicator} on the view hierarchy.
     */
    public PasscodeController(View root) {
        // The views with these IDs must be of the cast types, or this throws ClassCastException.
        titleView = (TextView) root.findViewById(ViewIds.title);
        indicatorView = (PasscodeIndicatorView) root.findViewById(ViewIds.indicator);
        PasscodeKeypadView keypadView = (PasscodeKeypadView) root.findViewById(ViewIds.keypad);
        // Every keypad tap reaches this controller.
        keypadView.setOnKeyTapListener(this);
    }

    /**
     * Starts to change passcode.
     *
     * @param length   Length of new passcode
     * @param callback Callback that gets called as the process progress
     * @param args     An array is structured as {@code [0]:title}, {@code [1]:re-enter message}, {@code [2]:wrong passcode message}
     */
    public final void startChange(int length, PasscodeCallback callback, String... args) {
        // The new state resets the indicator, and any unfinished input of the old one is dropped.
        this.state = new ChangeState(this, length, callback, args);
    }

    /**
     * Starts to unlock screen.
     *
     * @param passcode Valid passcode
     * @param callback Callback that gets called as the process progress
     * @param args     An array is structured as {@code [0]:title}, {@code [1]:wrong passcode message}
     */
    public final void startVerify(String passcode, PasscodeCallback callback, String... args) {
        this.state = new VerifyState(this, passcode, callback, args);
    }

    @Override
    public final void onKeyTap(char key) {
        // startChange or startVerify must run before the first tap. Taps are ignored while input
        // is full, until the state clears it or a new state replaces it.
        if (state.getInput().length() < indicatorView.getPasscodeLength()) {
            // Keeps this tap's state for the edit and the onKeyTapped call.
            PasscodeState current = state;
            // Left key enters nothing; right key deletes the last entered digit
            if (key != 'l') {
                if (key == 'r') {
                    if (current.getInput().length() > 0) {
                        current.getInput().setLength(current.getInput().length() - 1);
                        current.controller.indicatorView.setProgress(current.getInput().length());
                    }
                } else {
                    current.getInput().append(key);
                    current.controller.indicatorView.setProgress(current.getInput().length());
                }
            }
            // Runs for every tap taken here, even 'l' and a delete on empty input.
            current.callback.onKeyTapped();

            // Reads state again, so if onKeyTapped started a new state, that one is checked.
            if (state.getInput().length() == indicatorView.getPasscodeLength()) {
                if (state.isValid()) {
                    state.submit();
                } else {
                    state.reject();
                }
            }
        }
    }
}
