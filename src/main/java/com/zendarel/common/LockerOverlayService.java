/*
 * Puts the lock screen on screen as system windows. onCreate adds the locker container built by
 * LockerWindowHelper. Unless the "enable_status_bar" preference is true, it also adds a
 * transparent, non-focusable strip over the status bar. It announces ACTION_LOCKED, which
 * LockerServiceReceiver turns into lockerShown; onDestroy recycles the locker, removes the windows
 * and announces ACTION_UNLOCKED. The locker is found through the container's tag, which the
 * LockerBase constructor sets. START_STICKY asks the system to recreate the service if it is
 * killed, and each start command restarts the unlock animator.
 */
package com.zendarel.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class LockerOverlayService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();

    container = LockerWindowHelper.createLocker(LockerOverlayService.this);
    
    final SharedPreferences p = getSharedPreferences("ui", Context.MODE_PRIVATE);
    final boolean enableStatusBar = p.getBoolean("enable_status_bar", false);
    if (!enableStatusBar) {
      // Transparent strip over the status bar
      final LayoutParams params = new LayoutParams();
      // TYPE_SYSTEM_ERROR puts the strip above the locker's TYPE_PHONE window.
      // FLAG_NOT_TOUCH_MODAL lets touches outside the strip's bounds go to the windows below it.
      params.type = LayoutParams.TYPE_SYSTEM_ERROR;
      params.format = PixelFormat.TRANSPARENT;
      params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      params.gravity = Gravity.TOP;
      params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
          | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_IN_SCREEN;
      params.width = LayoutParams.MATCH_PARENT;
      // Height comes from the platform status_bar_height dimen; if that dimen is absent the height
      // is 0 and the strip is empty.
      params.height = LockerWindowHelper.getStatusBarHeight(getResources());
      final View statusBarCover = new View(LockerOverlayService.this);
      statusBarCover.setBackgroundColor(Color.TRANSPARENT);
      final WindowManager wm = LockerWindowHelper.getWindowManager(LockerOverlayService.this);
      wm.addView(statusBarCover, params);
      this.statusBarCover = statusBarCover;
    }
    
    final Intent intent = new Intent(lockedAction(LockerOverlayService.this));
    sendBroadcast(intent);

    // Only lockers that return an animator get the animation receiver; otherwise the unlock
    // animation action has no listener here.
    unlockAnimator = getLocker().getUnlockAnimator();
    if (unlockAnimator != null) {
      animationReceiver = new OverlayAnimationReceiver(this);
      final IntentFilter filter = new IntentFilter(unlockAnimationAction(this));
      registerReceiver(animationReceiver, filter);
    }
  }
  
  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    if (unlockAnimator != null) {
      unlockAnimator.start();
    }
    return Service.START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  
  @Override
  public void onDestroy() {
    getLocker().recycle();
    LockerWindowHelper.removeView(container, this);
    // statusBarCover stays null when the status bar preference is enabled, because no strip was
    // added.
    if (statusBarCover != null) LockerWindowHelper.removeView(statusBarCover, this);
    
    sendBroadcast(new Intent(unlockedAction(this)));
    
    LockerService.unregisterReceiverSafely(this, animationReceiver);
    
    super.onDestroy();
  }
  
  private LockerBase getLocker() {
    return (LockerBase) container.getTag();
  }
  
  public static String unlockAnimationAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_UNLOCK_ANIMATION";
  }
  
  final static String lockedAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_LOCKED";
  }
  
  final static String unlockedAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_UNLOCKED";
  }
  
  private OverlayAnimationReceiver animationReceiver;
  
  UnlockAnimator unlockAnimator;
  
  private View statusBarCover;
  
  ViewGroup container;  
}
