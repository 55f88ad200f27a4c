package com.zendarel.common.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.zendarel.common.LockerActivity;

/**
 * Unlocks for real when the animation ends; a cancelled one gives the locker its input back.
 */
final class UnlockAnimationListener extends AnimatorListenerAdapter {

  UnlockAnimationListener(final LockerUnlockAnimator animator) {
    this.animator = animator;
  }

  @Override
  public final void onAnimationCancel(final Animator animation) {
    cancelled = true;
    animator.locker.onUnlockAnimationCancel();
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    if (!cancelled) {
      LockerActivity.unlock(animator.view.getContext());
    }
  }

  private boolean cancelled;

  final LockerUnlockAnimator animator;
}
