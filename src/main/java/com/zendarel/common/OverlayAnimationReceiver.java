/*
 * Runs the overlay's unlock animation on the container's first child when the package-scoped
 * unlock animation broadcast arrives. The service registers it only when its unlockAnimator is
 * non-null.
 */
package com.zendarel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OverlayAnimationReceiver extends BroadcastReceiver {
  
  OverlayAnimationReceiver(final LockerOverlayService service) {
    this.service = service;
  }
  
  @Override
  public final void onReceive(final Context ctx, final Intent intent) {
    final String action = intent.getAction();
    if (LockerOverlayService.unlockAnimationAction(ctx).equals(action)) {
      service.unlockAnimator.animate(service.container.getChildAt(0));
    }
  }

  final LockerOverlayService service;
}
