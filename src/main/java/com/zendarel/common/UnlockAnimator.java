/*
 * Pairs a locker with two calls: start, run on each overlay start command, and animate, run on the
 * view being unlocked.
 */
package com.zendarel.common;

import android.view.View;

public abstract class UnlockAnimator {

  public UnlockAnimator(LockerBase locker) {
    this.locker = locker;
  }

  public abstract void start();

  public abstract void animate(View view);

  public LockerBase locker;
}
