/*
 * Routes broadcasts to LockerService. Screen-off or a forced lock calls lock unless a call is
 * active. ACTION_LOCKED and ACTION_UNLOCKED keep lockerShown in step with the overlay. The show
 * and hide notification actions start or drop the foreground notification.
 */
package com.zendarel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LockerServiceReceiver extends BroadcastReceiver {
  
  LockerServiceReceiver(final LockerService service) {
    this.service = service;
  }
  
  @Override
  final public void onReceive(final Context ctx, final Intent intent) {
    final String action = intent.getAction();
    if (Intent.ACTION_SCREEN_OFF.equals(action)
        || LockerService.forceLockAction(ctx).equals(action)) {
      if (!service.inCall) service.lock();
    } else if (LockerOverlayService.lockedAction(ctx).equals(action)) {
      service.lockerShown = true;
    } else if (LockerOverlayService.unlockedAction(ctx).equals(action)) {
      service.lockerShown = false;
    } else if (LockerService.showNotificationAction(ctx).equals(action)) {
      service.showNotification();
    } else if (LockerService.hideNotificationAction(ctx).equals(action)) {
      // Passing true also removes the notification itself.
      service.stopForeground(true);
    }
  }
  
  final LockerService service;
}
