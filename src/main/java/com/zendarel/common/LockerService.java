/*
 * Keeps the locker running in the background. onCreate registers one receiver for the screen-off,
 * forced-lock, overlay locked and unlocked, and notification show and hide actions, plus a phone
 * listener for call state; onDestroy undoes each of these. Static helpers start or stop the
 * service, choose between the two from the stored setting, and send the forced-lock broadcast.
 * lock starts LockerActivity and then broadcasts its lock action, and showNotification makes the
 * service a foreground one.
 */
package com.zendarel.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zendarel.common.utils.PreferenceStore;

public class LockerService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();

    receiver = new LockerServiceReceiver(this);
    // The receiver hears only the actions listed in this filter. The five custom ones are prefixed
    // with the package name, so a new action must be added here or the receiver never gets it.
    final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    filter.addAction(forceLockAction(this));
    filter.addAction(LockerOverlayService.lockedAction(this));
    filter.addAction(LockerOverlayService.unlockedAction(this));
    filter.addAction(showNotificationAction(this));
    filter.addAction(hideNotificationAction(this));
    registerReceiver(receiver, filter);

    callStateListener = new CallStateListener(this);
    getTelephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    if (PreferenceStore.isNotificationEnabled(this)) {
      showNotification();
    }
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    // Sticky means that if the process is killed, the system recreates the service and onCreate
    // registers again. The intent, which can then be null, is never read.
    return Service.START_STICKY;
  }

  @Override
  public IBinder onBind(final Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    // This runs before the field is cleared so the helper gets the live receiver; a null or
    // already removed one is tolerated.
    unregisterReceiverSafely(this, receiver);
    receiver = null;
    // LISTEN_NONE detaches the listener so no call callbacks reach a destroyed service.
    getTelephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    stopForeground(true);
    super.onDestroy();
  }

  final void lock() {
    final Intent intent = new Intent(this, LockerActivity.class);
    // NEW_TASK is required to start an activity from a service context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
    sendBroadcast(new Intent(LockerActivity.lockAction(this)));
  }

  final void showNotification() {
    final Notification.Builder builder;
    // From API 26 a notification must name a channel. Creating the same "locker" channel again on
    // each call is allowed.
    if (Build.VERSION.SDK_INT >= 26) {
      final NotificationChannel channel = new NotificationChannel("locker",
          getString(Strings.app_name), NotificationManager.IMPORTANCE_MIN);
      ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
          .createNotificationChannel(channel);
      builder = new Notification.Builder(this, "locker");
    } else {
      builder = new Notification.Builder(this);
    }
    builder.setSmallIcon(Drawables.ic_stat_notification)
        .setContentTitle(getString(Strings.app_name))
        .setContentText(getString(Strings.notification_summary_on))
        .setOngoing(true);
    // The id must be non-zero. Reusing it makes a repeat call replace the same notification.
    startForeground(NOTIFICATION_ID, builder.build());
  }

  private TelephonyManager getTelephonyManager() {
    return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static void enable(final Context ctx) {
    ctx.startService(new Intent(ctx, LockerService.class));
  }

  public static void disable(final Context ctx) {
    ctx.stopService(new Intent(ctx, LockerService.class));
  }

  public static void lockNow(final Context ctx) {
    // Only the receiver registered in onCreate listens for this action, so it takes effect only
    // while the service exists.
    ctx.sendBroadcast(new Intent(forceLockAction(ctx)));
  }

  public static void refreshState(final Context ctx) {
    // Any non-zero stored value enables and a missing key reads as 0. A stored 1 starts the
    // service; a stored 0 or nothing stops it.
    if (PreferenceStore.readLong(ctx, "enable_locker", 0) != 0) {
      enable(ctx);
    } else {
      disable(ctx);
    }
  }

  /**
   * Accepts a null or already unregistered receiver: null is skipped, and the
   * IllegalArgumentException thrown for an unknown receiver is swallowed, so a second call is
   * harmless.
   */
  public static void unregisterReceiverSafely(final Context ctx, final BroadcastReceiver receiver) {
    if (receiver != null) {
      try {
        ctx.unregisterReceiver(receiver);
      } catch (IllegalArgumentException e) {
        // not registered any more
      }
    }
  }

  public static String forceLockAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_FORCE_LOCK";
  }

  public static String showNotificationAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_SHOW_NOTIFICATION";
  }

  public static String hideNotificationAction(final Context ctx) {
    return ctx.getPackageName() + ".ACTION_HIDE_NOTIFICATION";
  }

  private static final int NOTIFICATION_ID = 1;

  private LockerServiceReceiver receiver;

  private CallStateListener callStateListener;

  boolean inCall;

  /**
   * Read and written from within the package; the tests expect it true while the locker is up and
   * false after an unlock or a ringing call.
   */
  boolean lockerShown;
}
