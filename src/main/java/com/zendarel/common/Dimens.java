/*
 * Holds two fixed integer constants named for dimension resources, with no behaviour.
 */
package com.zendarel.common;

public final class Dimens {
  public static final int bg_thumbnail_size = 2131492865;
  public static final int promotion_icon_size = 2131492864;
}
