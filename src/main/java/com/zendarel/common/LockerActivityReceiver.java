/*
 * Dispatches the activity's lock and unlock broadcasts. Lock restarts the overlay service. Unlock
 * stops it, then either refreshes the ad policy (reason 0) or moves the task to the background
 * (reason 1, a phone call).
 */
package com.zendarel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LockerActivityReceiver extends BroadcastReceiver {

  LockerActivityReceiver(final LockerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  final public void onReceive(final Context ctx, final Intent intent) {
    final String action = intent.getAction();
    if (LockerActivity.lockAction(ctx).equals(action)) {
      activity.startOverlayService();
    } else if (LockerActivity.unlockAction(ctx).equals(action)) {
      // 0: regular unlock, 1: unlock because of a phone call
      int reason = intent.getIntExtra("unlock_reason", 0);
      // Reasons other than 0 or 1 do nothing, and a missing extra counts as 0.
      if (reason == 0) {
        activity.stopService(new Intent(ctx, LockerOverlayService.class));
        activity.adManager.adPolicy.update();
      } else if(reason == 1){
        activity.stopService(new Intent(ctx, LockerOverlayService.class));
        activity.moveToBackground();
      }
    }
  }
  
  final LockerActivity activity;
}
