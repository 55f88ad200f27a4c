package com.zendarel.common.passcode;

/**
 * IDs of drawables
 */
public final class DrawableIds {
    /**
     * ID of bitmap of keypad
     */
    public static final int keypad = 2130837545;
}
