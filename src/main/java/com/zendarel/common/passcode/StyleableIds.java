package com.zendarel.common.passcode;

/**
 * IDs of style-able attributes.
 */
public final class StyleableIds {
    /**
     * Style-able ID of size of an item of indicator.
     * <p/>
     * Passcode indicator represents passcode input state
     * as horizontal arrangement of {@link android.view.View views}.
     * this style-able ID represent size of the item {@link android.view.View views}.
     */
    public static final int PasscodeIndicatorView_itemSize = 0;

    /**
     * Style-able ID of size of keys in keypad.
     */
    public static final int PasscodeKeypadView_keySize = 0;

    /**
     * Style-able ID of gap between items of indicator.
     * <p/>
     * Passcode indicator represents passcode input state
     * as horizontal arrangement of {@link android.view.View views}.
     * this style-able ID represent size of gap between item {@link android.view.View views}.
     */
    public static final int PasscodeIndicatorView_itemGap = 1;

    /**
     * Style-able ID of gap of keys in keypad.
     */
    public static final int PasscodeKeypadView_keyGap = 1;

    /**
     * Style-able ID of extra keys.
     */
    public static final int PasscodeKeypadView_extraKeys = 2;

    /**
     * Set of style-able of indicator attributes
     */
    public static final int[] PasscodeIndicatorView = {
            2130772007,    // PasscodeIndicatorView_itemSize
            2130772008     // PasscodeIndicatorView_itemGap
    };

    /**
     * Set of style-able of keypad attributes
     */
    public static final int[] PasscodeKeypadView = {
            2130772009,    // PasscodeKeypadView_keySize
            2130772010,    // PasscodeKeypadView_keyGap
            2130772011     // PasscodeKeypadView_extraKeys
    };
}
