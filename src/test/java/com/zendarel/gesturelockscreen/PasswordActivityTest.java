/*
 * Drives PasswordActivity through its phases by tapping its keypad. It covers creating a first
 * password, changing one after checking the current one, checking alone, skipping to a new
 * password by a gesture, choosing the length and deleting keys. open starts the activity directly
 * with extra_password_state 0, 1 or 2, which the tests use as new, change and verify.
 * openFromSettings instead goes through the settings list and the intent it asks the system to
 * start. Timed phase changes are crossed with idle: 400 ms after a complete entry and 800 ms after
 * a miss.
 */
package com.zendarel.gesturelockscreen;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.idle;
import static com.zendarel.gesturelockscreen.Host.tap;
import static com.zendarel.gesturelockscreen.Host.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zendarel.common.passcode.PasscodeIndicatorView;
import com.zendarel.gesturelockscreen.utils.GestureActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

  /**
   * Host.hear registers media info for this URI, so a player created for it can start within the
   * test.
   */
  final Uri errorSound = Uri.parse("file:///sdcard/error.ogg");
  List<ShadowMediaPlayer> players;
  SettingsActivity settings;
  PasswordActivity activity;

  @Before
  public void setUp() {
    Host.fresh();
    players = Host.hear(errorSound);
    // Storing the sound under "error_sound" in the "ui" preferences is what lets a miss play this
    // file.
    ui().edit().putString("error_sound", errorSound.toString()).commit();
  }

  void openFromSettings() {
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Host.click(settings, "password");
    // The settings list only asks for the activity; launchNext checks that PasswordActivity was
    // asked for and starts it with that intent.
    activity = (PasswordActivity) Host.launchNext(PasswordActivity.class);
  }

  void open(int state) {
    Intent intent = new Intent(app(), PasswordActivity.class).putExtra("extra_password_state", state);
    activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
  }

  void enter(String keys) {
    tap(activity.findViewById(R.id.keypad), keys);
  }

  String title() {
    return ((TextView) activity.findViewById(R.id.title)).getText().toString();
  }

  PasscodeIndicatorView indicator() {
    return activity.findViewById(R.id.indicator);
  }

  @Test
  public void newPassword() {
    openFromSettings();
    assertEquals("Enter your new password", title());
    enter("1234");
    // 400 ms after the fourth key, the first entry is accepted and the title asks for it again.
    idle(400);
    assertEquals("Re-enter your new password", title());
    // A mismatching repeat shows the miss title; after 800 ms the re-enter prompt returns and
    // "1234" is still the entry to match.
    enter("1299");
    assertEquals("Wrong password", title());
    idle(800);
    assertEquals("Re-enter your new password", title());
    enter("1234");
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("1234", SettingsActivity.getPassword(app()));
    assertTrue(ui().getBoolean("password_created_ever", false));

    // Handing the result back makes the settings list relabel its item now that a password exists.
    Host.returnResult(activity, settings);
    assertEquals("Change recovery password", settings.findPreference("password").getTitle().toString());
  }

  @Test
  public void changeWithWrongThenRightPassword() {
    SettingsActivity.savePassword(app(), "1111");
    openFromSettings();
    assertEquals("Enter your current password", title());
    enter("2222");
    assertEquals("Wrong password", title());
    // A miss plays the error sound set in setUp.
    assertTrue(Host.playing(players, errorSound));
    assertNull(activity.gestureIcon); // gestures are off
    idle(800);
    enter("1111");
    idle(400);
    assertEquals("Enter your new password", title());
    enter("4321");
    idle(400);
    enter("4321");
    assertEquals("4321", SettingsActivity.getPassword(app()));
  }

  @Test
  public void gestureIconSkipsToNewPassword() {
    // A saved gesture is what makes the gesture icon appear after the miss below.
    Host.saveGesture(Host.circle(240, 400, 150));
    SettingsActivity.savePassword(app(), "1111");
    open(1);
    enter("2222");
    assertNotNull(activity.gestureIcon);
    activity.gestureIcon.performClick();

    GestureActivity gesture = (GestureActivity) Host.launchNext(GestureActivity.class);
    // The icon opens GestureActivity, and the test requires it to send extra_gesture_state 23.
    assertEquals(23, gesture.getIntent().getIntExtra("extra_gesture_state", -1));
    // Drawing the saved circle matches it, so the returned result moves the password screen
    // straight to a new password and removes the icon.
    Host.draw(gesture.findViewById(R.id.gestures_overlay), Host.circle(240, 400, 150));
    Host.returnResult(gesture, activity);
    assertEquals("Enter your new password", title());
    assertNull(activity.gestureIcon);
  }

  @Test
  public void verify() {
    SettingsActivity.savePassword(app(), "1111");
    open(2);
    enter("1112");
    // In verify mode a miss leaves the activity open; only the right password finishes it with
    // RESULT_OK.
    assertFalse(activity.isFinishing());
    idle(800);
    enter("1111");
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  /**
   * Opens the length dialog from the settings button and picks the item at index; index 2 stores 6
   * as password_length.
   */
  void chooseLength(int index) {
    activity.findViewById(R.id.settings).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    idle(0);
  }

  @Test
  public void lengthAppliesToNextNewPassword() {
    open(0);
    chooseLength(2);
    assertEquals(6, ui().getInt("password_length", 0));
    assertEquals(6, indicator().getPasscodeLength());
    enter("1");
    chooseLength(4); // a partial entry keeps its length
    assertEquals(6, indicator().getPasscodeLength());

    SettingsActivity.savePassword(app(), "1111");
    open(1);
    chooseLength(2);
    assertEquals(4, indicator().getPasscodeLength()); // still checking the current one
    enter("1111");
    idle(400);
    // Once the current password is confirmed, the new-password phase uses the chosen length of 6.
    assertEquals(6, indicator().getPasscodeLength());
  }

  @Test
  public void keysDeleteAndFullInputWaits() {
    open(0);
    // "r" removes the last key, so "12r" leaves progress 1.
    enter("12r");
    assertEquals(1, indicator().getProgress());
    // The leading "r" deletes the "1", then four digits fill the 4-key entry.
    enter("r0987");
    assertEquals(4, indicator().getProgress());
    enter("5"); // full: ignored until the next phase
    idle(400);
    // The next phase starts empty, so the ignored "5" did not carry over; repeating "0987" then
    // saves it.
    assertEquals(0, indicator().getProgress());
    enter("0987");
    assertEquals("0987", SettingsActivity.getPassword(app()));
  }
}
