package com.zendarel.common.passcode;

/**
 * On key tap listener interface.
 */
public interface KeyTapListener {
    /**
     * Called on tapping key.
     *
     * @param key 0 ... 9 : 0 .. 9 will be entered.
     *            l : left key will be pressed.
     *            r : right key will be pressed.
     */
    void onKeyTap(char key);
}
