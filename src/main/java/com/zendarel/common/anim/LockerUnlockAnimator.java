/*
 * Plays the unlock animation once per unlock request, and start() resets the view for the next
 * lock. A new listener for each run does the real unlock when that run ends.
 */
package com.zendarel.common.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.zendarel.common.LockerBase;
import com.zendarel.common.UnlockAnimator;

/**
 * Plays the unlock animation that the locker names on the locker's view, then unlocks.
 */
public final class LockerUnlockAnimator extends UnlockAnimator {

  public LockerUnlockAnimator(final LockerBase locker) {
    super(locker);
  }

  @Override
  public void start() {
    // Cancelling goes through the listener's cancel path, which skips the unlock. The view is then
    // restored to fully visible, unmoved and unscaled.
    animating = false;
    if (view != null) {
      view.animate().cancel();
      view.setAlpha(1f);
      view.setTranslationY(0f);
      view.setScaleX(1f);
      view.setScaleY(1f);
    }
  }

  @Override
  public void animate(final View view) {
    // Further unlock requests while one plays are the same unlock.
    if (animating) {
      return;
    }
    animating = true;
    this.view = view;
    locker.onUnlockAnimationStart();
    final ViewPropertyAnimator animator = view.animate().setDuration(DURATION);
    final String name = locker.getUnlockAnimationName();
    if ("Slide up".equals(name)) {
      // Moves the view up by its full height, for example -800 for an 800-pixel view. Any other
      // name, null included, fades the view out.
      animator.translationY(-view.getHeight());
    } else if ("Zoom".equals(name)) {
      animator.scaleX(2f).scaleY(2f).alpha(0f);
    } else {
      animator.alpha(0f);
    }
    animator.setListener(new UnlockAnimationListener(this)).start();
  }

  static final long DURATION = 300;

  View view;

  private boolean animating;
}
