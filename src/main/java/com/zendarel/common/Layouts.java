/*
 * Holds integer layout identifiers for View.inflate; locker is the one
 * LockerWindowHelper.createLocker inflates for the overlay window.
 */
package com.zendarel.common;

public final class Layouts {
  public static final int background = 2130903040;
  public static final int connect = 2130903041;
  public static final int locker = 2130903049;
  public static final int new_version = 2130903051;
  public static final int pro_banner = 2130903055;
  public static final int promotion_banner = 2130903056;
  public static final int promotion_item = 2130903057;
}
