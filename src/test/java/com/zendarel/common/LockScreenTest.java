/*
 * Robolectric tests that drive the locker through broadcasts sent to a created LockerService.
 * lock() plays the screen-off path and then starts the requested activity and overlay service by
 * hand, because Robolectric only records such requests. The tests check the overlay window, its
 * views, the sounds and the service's lockerShown flag across slide, gesture and passcode unlocks,
 * phone calls, clock updates and the notification dialog. finishUnlock completes the stop that an
 * unlock requests.
 */
package com.zendarel.common;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.idle;
import static com.zendarel.gesturelockscreen.Host.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.common.bg.PhotoView;
import com.zendarel.common.utils.PreferenceStore;
import com.zendarel.common.utils.SoundPreference;
import com.zendarel.gesturelockscreen.Host;
import com.zendarel.gesturelockscreen.Locker;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

import java.io.FileOutputStream;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

  LockerService service;
  LockerActivity activity;
  ServiceController<LockerOverlayService> overlay;
  final Uri errorSound = Uri.parse("file:///sdcard/error.ogg");
  List<ShadowMediaPlayer> players;

  @Before
  public void enableLocker() {
    Host.fresh();
    // Players for the lock, unlock and error sounds, later checked with Host.playing.
    players = Host.hear(SoundPreference.parseLockSound(null), SoundPreference.parseUnlockSound(null), errorSound);
    ui().edit().putBoolean("enable_locker", true).putString("error_sound", errorSound.toString()).commit();
    // create() runs onCreate, which registers the receiver and the call listener that every test
    // relies on.
    service = Robolectric.buildService(LockerService.class).create().get();
  }

  List<View> windows() {
    // Views added to the shadow window manager, meaning the windows on screen.
    return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
  }

  /** Screen off, then the system starts what the app asks for. */
  ViewGroup lock() {
    app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    idle(0);
    // An activity kept from an earlier lock is reused, so a second lock does not wait for a new
    // start.
    if (activity == null) {
      activity = (LockerActivity) Host.launchNext(LockerActivity.class);
    }
    overlay = Host.startNextService(LockerOverlayService.class);
    idle(0);
    ViewGroup container = overlay.get().container;
    // A fixed 480 by 800 layout gives the views real sizes, which the swipes and the slide-up
    // check of -800 need.
    container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    container.layout(0, 0, 480, 800);
    return container;
  }

  void callState(int state) {
    // The shadow passes the new state to registered phone listeners, and idle(0) then runs any
    // work posted in response.
    shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    idle(0);
  }

  /** Lets the unlock animation play out; the system stops the overlay as asked. */
  void finishUnlock() {
    // 1000 ms covers the 300 ms unlock animation, whose end calls LockerActivity.unlock.
    idle(1000);
    assertEquals(LockerOverlayService.class.getName(),
        shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    // Robolectric only records the stop request, so the overlay is destroyed here to run its
    // teardown.
    overlay.destroy();
    idle(0);
  }

  @Test
  public void screenOffShowsLockScreen() throws Exception {
    Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    // A 40 by 30 PNG is kept as the background, and its width of 40 is checked on the overlay's
    // PhotoView.
    try (FileOutputStream out = app().openFileOutput("background", 0)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ui().edit().putString("slider_message", "Hello").putInt("time_color", 0xFF00FF00).commit();
    ViewGroup container = lock();

    assertTrue(windows().contains(container));
    assertTrue(container.getTag() instanceof Locker);
    TextView time = container.findViewById(R.id.time);
    // Matches times such as 9:05 or 21:05.
    assertTrue(time.getText().toString().matches("\\d+:\\d\\d"));
    assertEquals(0xFF00FF00, time.getCurrentTextColor());
    assertFalse(((TextView) container.findViewById(R.id.date)).getText().toString().isEmpty());
    assertEquals("Hello", ((TextView) container.findViewById(R.id.slider)).getText().toString());
    assertEquals(40, ((PhotoView) container.findViewById(R.id.background)).getDrawable().getIntrinsicWidth());
    assertTrue(service.lockerShown);
    assertTrue(Host.playing(players, SoundPreference.parseLockSound(null)));

    // a package without a Locker class gets no window, and the caller hears of it
    Context other = new ContextWrapper(app()) {
      @Override
      public String getPackageName() {
        return "com.zendarel.none";
      }
    };
    int shown = windows().size();
    try {
      LockerWindowHelper.createLocker(other);
      fail();
    } catch (IllegalStateException expected) {
    }
    // The failed attempt must not leave a window behind.
    assertEquals(shown, windows().size());
  }

  @Test
  public void lockNowAndCalls() {
    LockerService.lockNow(app());
    idle(0);
    // lockNow goes through the same receiver as screen-off, so the started activity and overlay
    // are taken by hand, as in lock().
    activity = (LockerActivity) Host.launchNext(LockerActivity.class);
    overlay = Host.startNextService(LockerOverlayService.class);
    idle(0);
    assertTrue(service.lockerShown);

    // a ringing call takes the locker away
    callState(TelephonyManager.CALL_STATE_RINGING);
    // The ringing call asks the overlay to stop, and destroying it clears lockerShown.
    assertNotNull(shadowOf(app()).getNextStoppedService());
    overlay.destroy();
    idle(0);
    assertFalse(service.lockerShown);

    // nothing locks during the call
    LockerService.lockNow(app());
    idle(0);
    // During a call a forced lock starts nothing.
    assertNull(shadowOf(app()).getNextStartedActivity());

    // the locker comes back when it ends; the living LockerActivity starts the overlay
    callState(TelephonyManager.CALL_STATE_IDLE);
    assertNotNull(shadowOf(app()).getNextStartedActivity());
    overlay = Host.startNextService(LockerOverlayService.class);
    idle(0);
    assertTrue(service.lockerShown);

    // an answered call: ringing, off the hook, then it ends; the locker comes back too
    callState(TelephonyManager.CALL_STATE_RINGING);
    overlay.destroy();
    idle(0);
    assertFalse(service.lockerShown);
    callState(TelephonyManager.CALL_STATE_OFFHOOK);
    callState(TelephonyManager.CALL_STATE_IDLE);
    assertNotNull(shadowOf(app()).getNextStartedActivity());
    overlay = Host.startNextService(LockerOverlayService.class);
    idle(0);
    assertTrue(service.lockerShown);

    // a call while unlocked leaves the phone unlocked
    LockerActivity.unlock(app());
    idle(0);
    overlay.destroy();
    idle(0);
    callState(TelephonyManager.CALL_STATE_RINGING);
    callState(TelephonyManager.CALL_STATE_IDLE);
    assertNull(shadowOf(app()).getNextStartedActivity());
  }

  @Test
  public void slideUnlockPlaysAnimationThenUnlocks() throws Exception {
    // The ad-free time ends 300 ms from now, and the real 400 ms sleep below lets it pass before
    // the swipe.
    PreferenceStore.writeLong(app(), "ad_free_end", System.currentTimeMillis() + 300);
    ViewGroup container = lock();
    View page = container.getChildAt(0);
    ViewPager pager = (ViewPager) ((ViewGroup) page).getChildAt(1);
    Thread.sleep(400);
    // A swipe from x 10 to x 700 along y 400 unlocks by sliding.
    Host.swipe(pager, Host.line(10, 400, 700, 400));
    idle(100);

    // playing: input is off
    assertTrue(page.getAlpha() < 1f);
    assertTrue(Host.playing(players, SoundPreference.parseUnlockSound(null)));
    // A second swipe during the animation must not move the pager.
    Host.swipe(pager, Host.line(400, 400, 300, 400));
    assertEquals(0, pager.getScrollX());

    finishUnlock();
    // No animation name is set, so the default fade ends at alpha 0.
    assertEquals(0f, page.getAlpha(), 0f);
    assertEquals(1, windows().size()); // LockerActivity's own
    assertFalse(service.lockerShown);
    // the ad-free time is over: the per-unlock update moved on to the next policy
    assertEquals("CooldownAdPolicy", activity.adManager.adPolicy.getClass().getSimpleName());
  }

  @Test
  public void twoStrokeGestureUnlocksWithChosenAnimation() throws Exception {
    // Two circles side by side make one two-stroke gesture.
    Host.saveGesture(Host.circle(150, 400, 80), Host.circle(330, 400, 80));
    Host.restart();
    ui().edit().putBoolean("enable_gesture", true).putString("unlock_animation", "Slide up").commit();
    ViewGroup container = lock();
    GestureOverlayView gestures = Host.find(container, GestureOverlayView.class);

    Host.draw(gestures, Host.circle(150, 400, 80), Host.circle(330, 400, 80));
    // Once the gesture matches, the overlay takes no more input while the animation plays.
    assertFalse(gestures.isEnabled());
    finishUnlock();
    // Slide up moves the page by the container's full height, which is -800 for the 800-pixel
    // layout.
    assertEquals(-800f, container.getChildAt(0).getTranslationY(), 0f);
    assertFalse(service.lockerShown);
  }

  @Test
  public void wrongGestureOffersRecoveryPassword() {
    Host.saveGesture(Host.circle(240, 400, 150));
    ui().edit().putBoolean("enable_gesture", true).commit();
    SettingsActivity.savePassword(app(), "2580");
    ViewGroup container = lock();
    GestureOverlayView gestures = Host.find(container, GestureOverlayView.class);

    // A straight line does not match the saved circle, so the error sound plays.
    Host.draw(gestures, Host.line(50, 400, 400, 420));
    assertTrue(Host.playing(players, errorSound));
    RelativeLayout layout = (RelativeLayout) container.getChildAt(0);
    ImageView keypadIcon = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
    View passcode = layout.findViewById(R.id.root);
    assertEquals(View.GONE, passcode.getVisibility());

    // The keypad icon, the layout's last child, switches between the passcode keypad and the
    // gesture area; the third click leaves the keypad open for the code.
    keypadIcon.performClick();
    assertEquals(View.VISIBLE, passcode.getVisibility());
    assertEquals(View.GONE, ((View) gestures.getParent()).getVisibility());
    keypadIcon.performClick();
    assertEquals(View.GONE, passcode.getVisibility());
    keypadIcon.performClick();

    Host.tap(passcode.findViewById(R.id.keypad), "2580");
    finishUnlock();
    assertFalse(service.lockerShown);
  }

  @Test
  public void clockStopsWhileScreenIsOff() {
    ViewGroup container = lock();
    TextView time = container.findViewById(R.id.time);
    time.setText("stale");
    // 61 seconds crosses at least one minute boundary, so the clock rewrites the time.
    idle(61000);
    assertNotEquals("stale", time.getText().toString());

    app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    idle(0);
    time.setText("stale");
    // With the screen off, the same span leaves the text alone.
    idle(61000);
    assertEquals("stale", time.getText().toString());
    app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    idle(0);
    assertNotEquals("stale", time.getText().toString());

    // the date changes at local midnight
    TimeZone zone = TimeZone.getDefault();
    // GMT+12 puts local time 12 hours, half a day, ahead of UTC.
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
    try {
      app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
      idle(0);
      long day = 24 * 60 * 60 * 1000L;
      // Time left until local midnight: with UTC at 13:00, (13h + 12h) mod 24h gives 1h local
      // time, leaving 23h.
      long untilMidnight = day - (System.currentTimeMillis() + day / 2) % day;
      TextView date = container.findViewById(R.id.date);
      date.setText("stale");
      // After nine tenths of that time the date must still be stale; the rest plus one minute
      // crosses midnight.
      idle(untilMidnight * 9 / 10);
      assertEquals("stale", date.getText().toString());
      idle(untilMidnight / 10 + 60000);
      assertNotEquals("stale", date.getText().toString());
    } finally {
      // Restores the zone so other tests keep theirs.
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void notificationGoesWhenTurnedOff() {
    // The service was created with the notification on, so onCreate made it a foreground service.
    assertNotNull(shadowOf(service).getLastForegroundNotification());
    // The activity shows a dialog whose negative button turns the notification off.
    LockerNotificationActivity dialog = Robolectric.buildActivity(LockerNotificationActivity.class).setup().get();
    ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
        .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle(0);
    // Turning it off must stop the foreground state, clear the setting and close the activity.
    assertTrue(shadowOf(service).isForegroundStopped());
    assertFalse(PreferenceStore.isNotificationEnabled(app()));
    assertTrue(dialog.isFinishing());
  }
}
