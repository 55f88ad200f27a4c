/*
 * Hosts the activity that sits behind the lock overlay. When the locker is enabled, it starts
 * LockerOverlayService and listens through LockerActivityReceiver for package-scoped lock and
 * unlock broadcasts. Touch and back send the task to the background instead of closing it. Static
 * helpers build the action strings and send unlock requests, so any context can ask for an unlock
 * with reason 0 (regular) or 1 (phone call). The receiver is registered only in onCreate's enabled
 * branch; finish and onDestroy both unregister it and null the field.
 */
package com.zendarel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zendarel.common.utils.AdManager;
import com.zendarel.common.utils.UiPreferences;

public class LockerActivity extends Activity {
  
  private LockerActivityReceiver receiver;
  
  AdManager adManager;
  
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      
    if (!UiPreferences.isLockerEnabled(this)) {
      finish();
    } else {
      findViewById(android.R.id.content).setOnTouchListener(new LockerTouchListener(this));
      startOverlayService();
      receiver = new LockerActivityReceiver(LockerActivity.this);
      final IntentFilter receiverFilter = new IntentFilter();
      receiverFilter.addAction(lockAction(LockerActivity.this));
      receiverFilter.addAction(unlockAction(LockerActivity.this));
      registerReceiver(receiver, receiverFilter);
      adManager = new AdManager(this);
    }
  }
  
  final void startOverlayService() {
    startService(new Intent(this, LockerOverlayService.class));
  }
  
  @Override
  public void onBackPressed() {
    moveToBackground();
  }
  
  final public void moveToBackground() {
    moveTaskToBack(true);
    overridePendingTransition(0, 0);
  }
  
  @Override
  public void finish() {
    LockerService.unregisterReceiverSafely(LockerActivity.this, receiver);
    receiver = null;
    super.finish();
  }
  
  @Override
  protected void onDestroy() {
    LockerService.unregisterReceiverSafely(LockerActivity.this, receiver);
    receiver = null;
    super.onDestroy();
  }
  
  public static void unlock(final Context ctx) {
    unlock(ctx, false);
  }
  
  /**
   * True sends the animation action, which OverlayAnimationReceiver handles. False sends the plain
   * unlock action with reason 0.
   */
  public static void unlock(final Context ctx, final boolean animate) {
    if (animate) {
      ctx.sendBroadcast(new Intent(LockerOverlayService.unlockAnimationAction(ctx)));
    } else {
      sendUnlockBroadcast(ctx, 0);
    }
  }
  
  static void sendUnlockBroadcast(Context ctx, int reason) {
    Intent intent = new Intent(unlockAction(ctx));
    intent.putExtra("unlock_reason", reason);
    ctx.sendBroadcast(intent);
  }
  
  final static String unlockAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_UNLOCK";
  }
  
  final static String lockAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_LOCK";
  }
  
}
