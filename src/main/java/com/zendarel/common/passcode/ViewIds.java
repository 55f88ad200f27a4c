package com.zendarel.common.passcode;

/**
 * IDs of views.
 */
public final class ViewIds {
    /**
     * Root
     */
    public static final int root = R.id.root;

    /**
     * ID of component that displays title.
     */
    public static final int title = R.id.title;

    /**
     * ID of component that displays progress of passcode input.
     */
    public static final int indicator = R.id.indicator;

    /**
     * Keypad.
     */
    public static final int keypad = R.id.keypad;

    /**
     * Left key.
     */
    public static final int left = R.id.left;

    /**
     * Right key.
     */
    public static final int right = R.id.right;

}
