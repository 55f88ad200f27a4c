/*
 * Robolectric tests run GestureActivity through the modes chosen by its extra_gesture_state extra.
 * A test either opens it with a given state or clicks a settings preference and takes the activity
 * that click starts. Strokes are drawn on the gestures overlay with Host helpers. Outcomes are
 * read from the title and subtitle texts, the activity's fields, its result code and intent,
 * stored files, preferences and the stopped-service record. Several tests end by handing the
 * result back to SettingsActivity to check that the matching checkbox follows it.
 */
package com.zendarel.gesturelockscreen.utils;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.circle;
import static com.zendarel.gesturelockscreen.Host.draw;
import static com.zendarel.gesturelockscreen.Host.idle;
import static com.zendarel.gesturelockscreen.Host.line;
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
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.zendarel.common.LockerService;
import com.zendarel.common.utils.PreferenceStore;
import com.zendarel.gesturelockscreen.Host;
import com.zendarel.gesturelockscreen.PasswordActivity;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {

  /**
   * Only used as the error_sound preference value and as the key for Host.hear, so playback of it
   * can be checked.
   */
  final Uri errorSound = Uri.parse("file:///sdcard/error.ogg");
  /**
   * One shape serves as both the stored and the redrawn gesture, so drawing it again counts as a
   * match.
   */
  final float[] shape = circle(240, 400, 150);
  /**
   * Players from Host.hear for errorSound; Host.playing looks at them after a wrong gesture.
   */
  List<ShadowMediaPlayer> players;
  /**
   * Set only where a test opens settings, and passed to Host.returnResult so a result can be
   * delivered back to it.
   */
  SettingsActivity settings;

  @Before
  public void setUp() {
    Host.fresh();
    players = Host.hear(errorSound);
    ui().edit().putString("error_sound", errorSound.toString()).commit();
  }

  /**
   * States are passed as raw numbers; the state checks below show settings sending 21 for
   * enable_gesture and 24 for enable_locker when clicked while on.
   */
  GestureActivity open(int state) {
    Intent intent = new Intent(app(), GestureActivity.class).putExtra("extra_gesture_state", state);
    return Robolectric.buildActivity(GestureActivity.class, intent).setup().get();
  }

  /**
   * Clicks the preference with this key and returns the GestureActivity it started, keeping
   * settings so the result can go back to it.
   */
  GestureActivity openFromSettings(String key) {
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Host.click(settings, key);
    return (GestureActivity) Host.launchNext(GestureActivity.class);
  }

  static View overlay(Activity activity) {
    return activity.findViewById(R.id.gestures_overlay);
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** A wrong gesture, then the password icon and the right password. */
  static void throughPassword(GestureActivity activity) {
    // A failed gesture comes first, which is when changeChecksCurrentGestureFirst finds the
    // password icon set. Callers must have saved the password 1234 beforehand.
    draw(overlay(activity), line(50, 300, 430, 300), line(50, 500, 430, 500));
    activity.passwordButton.performClick();
    PasswordActivity password = (PasswordActivity) Host.launchNext(PasswordActivity.class);
    assertEquals(2, password.getIntent().getIntExtra("extra_password_state", -1));
    Host.tap(password.findViewById(R.id.keypad), "1234");
    // Returning the password screen's result to the gesture activity is what moves it on; callers
    // then check the step that follows.
    Host.returnResult(password, activity);
  }

  @Test
  public void recordFromSettings() {
    GestureActivity activity = openFromSettings("enable_gesture");
    assertEquals("Create new gesture", text(activity, R.id.title));

    // A nearly flat line, rising 10 px over 380, is still rejected as straight, and so is the
    // vertical line below.
    draw(overlay(activity), line(50, 400, 430, 410));
    assertEquals("Straight line cannot be gesture", text(activity, R.id.subtitle));

    draw(overlay(activity), shape);
    // The first good shape is kept as a preview and the title asks for it again; delete drops the
    // preview and starts over.
    assertNotNull(activity.previewImage);
    assertEquals("Redraw new gesture", text(activity, R.id.title));
    activity.deleteButton.performClick();
    assertNull(activity.previewImage);
    assertEquals("Create new gesture", text(activity, R.id.title));
    draw(overlay(activity), line(240, 150, 240, 650)); // top to bottom
    assertEquals("Straight line cannot be gesture", text(activity, R.id.subtitle));

    draw(overlay(activity), shape);
    // Two lines do not match the first shape, so an error shows and the activity stays open. The
    // first drawing is kept, since the shape drawn next is accepted.
    draw(overlay(activity), line(50, 300, 430, 300), line(50, 500, 430, 500));
    assertEquals("Wrong gesture, please try again", text(activity, R.id.subtitle));
    assertFalse(activity.isFinishing());

    draw(overlay(activity), shape);
    // The matching repeat ends the activity with RESULT_OK, state 0 in the result intent and
    // gesture_created_ever set.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("extra_gesture_state", -1));
    assertTrue(ui().getBoolean("gesture_created_ever", false));

    // Given the result, settings checks enable_gesture and opens the recovery password dialog.
    Host.returnResult(activity, settings);
    assertTrue(((CheckBoxPreference) settings.findPreference("enable_gesture")).isChecked());
    assertEquals("Add recovery password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }

  @Test
  public void backDropsTemporaryLibrary() {
    GestureActivity activity = open(0);
    // A single drawing already writes gesture_temp among the app files; back deletes it and
    // gestures stay off.
    draw(overlay(activity), shape);
    assertTrue(app().getFileStreamPath("gesture_temp").exists());
    activity.onBackPressed();
    assertFalse(app().getFileStreamPath("gesture_temp").exists());
    assertFalse(SettingsActivity.isGestureEnabled(app()));
  }

  @Test
  public void changeChecksCurrentGestureFirst() {
    Host.saveGesture(shape);
    SettingsActivity.savePassword(app(), "1234");
    GestureActivity activity = openFromSettings("change_gesture");
    assertEquals("Draw current gesture", text(activity, R.id.title));

    // A wrong current gesture plays the error sound and leaves the password icon in place. A right
    // one clears that field and moves on to creating a new gesture.
    draw(overlay(activity), line(50, 300, 430, 300), line(50, 500, 430, 500));
    assertTrue(Host.playing(players, errorSound));
    assertNotNull(activity.passwordButton);

    draw(overlay(activity), shape);
    assertNull(activity.passwordButton);
    assertEquals("Create new gesture", text(activity, R.id.title));
  }

  @Test
  public void changeThroughPasswordSkipsCheck() {
    Host.saveGesture(shape);
    SettingsActivity.savePassword(app(), "1234");
    // Opening in state 1 and passing the password skips the current-gesture check and goes
    // straight to creating one.
    GestureActivity activity = open(1);
    throughPassword(activity);
    assertNull(activity.passwordButton);
    assertEquals("Create new gesture", text(activity, R.id.title));
  }

  @Test
  public void turnGesturesOffWithTwoStrokeGesture() throws Exception {
    ui().edit().putBoolean("enable_gesture", true).commit();
    Host.saveGesture(circle(150, 400, 80), circle(330, 400, 80));
    Host.restart();
    GestureActivity activity = openFromSettings("enable_gesture");
    // Clicking enable_gesture while it is on starts the activity in state 21.
    assertEquals(21, activity.gestureState);

    // One stroke of the two does not finish the activity. Both strokes drawn together finish it,
    // turn gestures off and delete the gesture file.
    draw(overlay(activity), circle(150, 400, 80));
    assertFalse(activity.isFinishing());
    draw(overlay(activity), circle(150, 400, 80), circle(330, 400, 80));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertFalse(SettingsActivity.isGestureEnabled(app()));
    assertFalse(app().getFileStreamPath("gesture").exists());

    Host.returnResult(activity, settings);
    assertFalse(((CheckBoxPreference) settings.findPreference("enable_gesture")).isChecked());
  }

  @Test
  public void turnGesturesOffThroughPassword() {
    ui().edit().putBoolean("enable_gesture", true).commit();
    Host.saveGesture(shape);
    SettingsActivity.savePassword(app(), "1234");
    // State 21 can also be completed through the password, which finishes the activity and turns
    // gestures off.
    GestureActivity activity = open(21);
    throughPassword(activity);
    assertTrue(activity.isFinishing());
    assertFalse(SettingsActivity.isGestureEnabled(app()));
  }

  @Test
  public void checkForPasswordScreen() {
    Host.saveGesture(shape);
    // No password is saved here; a matching shape alone gives RESULT_OK in state 23.
    GestureActivity activity = open(23);
    draw(overlay(activity), shape);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void turnLockScreenOff() {
    ui().edit().putBoolean("enable_gesture", true).putBoolean("enable_locker", true).commit();
    Host.saveGesture(shape);
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Host.click(settings, "enable_locker");
    // Clicking enable_locker while it is on leaves the box checked until a gesture confirms, and
    // starts the gesture activity in state 24.
    assertTrue(((CheckBoxPreference) settings.findPreference("enable_locker")).isChecked());
    GestureActivity activity = (GestureActivity) Host.launchNext(GestureActivity.class);
    assertEquals(24, activity.gestureState);

    // Drains the stopped services already recorded, so the next one read after drawing is the one
    // the gesture stopped.
    while (shadowOf(app()).getNextStoppedService() != null) {
    }
    draw(overlay(activity), shape);
    // The locker flag is stored as a long and reads 0 after the gesture, and LockerService is the
    // service stopped.
    assertEquals(0, PreferenceStore.readLong(app(), "enable_locker", 1));
    assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    Host.returnResult(activity, settings);
    assertFalse(((CheckBoxPreference) settings.findPreference("enable_locker")).isChecked());
  }

  @Test
  public void turnLockScreenOffThroughPassword() {
    Host.saveGesture(shape);
    SettingsActivity.savePassword(app(), "1234");
    PreferenceStore.setLockerEnabled(app(), true);
    GestureActivity activity = open(24);
    throughPassword(activity);
    assertEquals(0, PreferenceStore.readLong(app(), "enable_locker", 1));
    // Through the password the locker is turned off as well, and the result intent carries state
    // 24 back.
    assertEquals(24, shadowOf(activity).getResultIntent().getIntExtra("extra_gesture_state", -1));
  }
}
