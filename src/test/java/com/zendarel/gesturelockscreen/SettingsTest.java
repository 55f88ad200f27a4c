/*
 * Opens SettingsActivity and SettingsSoundActivity, clicks their preferences and checks what they
 * start, broadcast or store. It covers the lock service, the screens the items open, the first-run
 * dialogs and the notification choice. It also covers the unlock animation summary, the translate
 * page, moving an old preference file, and the ringtone pickers for sounds. Started activities and
 * services are not run; the shadow application queues their intents and the helpers read them
 * back. open builds a new activity each time, so each open rereads stored values.
 */
package com.zendarel.gesturelockscreen;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.click;
import static com.zendarel.gesturelockscreen.Host.idle;
import static com.zendarel.gesturelockscreen.Host.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.provider.Settings;

import com.zendarel.common.LockerNotificationActivity;
import com.zendarel.common.LockerService;
import com.zendarel.common.utils.PreferenceStore;
import com.zendarel.common.utils.SoundPreference;
import com.zendarel.gesturelockscreen.editor.EditorActivity;
import com.zendarel.gesturelockscreen.utils.GestureActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * Rebuilt by every open, so it always refers to the latest settings screen.
   */
  SettingsActivity settings;

  @Before
  public void setUp() {
    Host.fresh();
  }

  void open() {
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // idle(0) runs what creation posted to the main looper, such as first-run dialogs.
    idle(0);
  }

  boolean checked(String key) {
    return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
  }

  String started() {
    Intent intent = shadowOf(app()).getNextStartedActivity();
    // Gives the started class name, or the action when the intent names no component (as with
    // translate's ACTION_VIEW), or null when nothing was started.
    return intent == null ? null : intent.getComponent() == null ? intent.getAction()
        : intent.getComponent().getClassName();
  }

  /**
   * The button's listener may post work, so the looper is drained right after the click.
   */
  static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    idle(0);
  }

  boolean sent(String action) {
    // Scans every broadcast sent so far in the test, not just the latest one.
    for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
      if (action.equals(intent.getAction())) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void enableLockerStartsAndStopsService() {
    open();
    // Services started while opening are cleared, so the next started service is the one this
    // click caused.
    shadowOf(app()).clearStartedServices();
    click(settings, "enable_locker");
    assertTrue(checked("enable_locker"));
    assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    // The checkbox is mirrored into PreferenceStore as 1 or 0; the later read uses default 1 so
    // that a missing value would fail it.
    assertEquals(1, PreferenceStore.readLong(app(), "enable_locker", 0));

    click(settings, "enable_locker");
    assertFalse(checked("enable_locker"));
    assertEquals(0, PreferenceStore.readLong(app(), "enable_locker", 1));
    assertEquals(LockerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void itemsOpenTheirScreens() {
    open();
    // Drains the intents started while opening, so each started() below sees only the click just
    // before it.
    while (shadowOf(app()).getNextStartedActivity() != null) {
    }
    click(settings, "lock");
    // The lock item starts nothing; it sends the force-lock broadcast instead.
    assertTrue(sent(LockerService.forceLockAction(app())));
    click(settings, "change_background");
    assertEquals("com.zendarel.common.bg.BackgroundActivity", started());
    click(settings, "tds");
    assertEquals(EditorActivity.class.getName(), started());
    click(settings, "sound_settings");
    assertEquals(SettingsSoundActivity.class.getName(), started());
    click(settings, "change_gesture");
    assertEquals(GestureActivity.class.getName(), started());
    click(settings, "password");
    assertEquals(PasswordActivity.class.getName(), started());
  }

  @Test
  public void keypadIconNeedsGestureAndPassword() {
    open();
    // The keypad icon stays disabled until gestures are enabled and a password is saved; the
    // second open rereads both.
    assertFalse(settings.findPreference("keypad_icon").isEnabled());
    ui().edit().putBoolean("enable_gesture", true).commit();
    SettingsActivity.savePassword(app(), "1234");
    open();
    assertTrue(settings.findPreference("keypad_icon").isEnabled());
  }

  @Test
  public void notificationOnAndOff() {
    open();
    // first run: the box shows the state the lock service uses
    assertEquals(PreferenceStore.isNotificationEnabled(app()), checked("notification"));

    click(settings, "notification");
    assertTrue(checked("notification"));
    // Turning the box on opens LockerNotificationActivity, which the test then builds itself; its
    // positive button stores the notification as enabled.
    assertEquals(LockerNotificationActivity.class.getName(), started());
    Robolectric.buildActivity(LockerNotificationActivity.class).setup();
    press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    assertTrue(PreferenceStore.isNotificationEnabled(app()));

    Robolectric.buildActivity(LockerNotificationActivity.class).setup();
    // The negative button broadcasts the hide action and stores the notification as disabled.
    press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
    assertTrue(sent(LockerService.hideNotificationAction(app())));
    assertFalse(PreferenceStore.isNotificationEnabled(app()));
    // Pausing and resuming make the list reread the stored choice, so the box is now unchecked.
    settings.onPause();
    settings.onResume();
    assertFalse(checked("notification"));

    click(settings, "notification");
    // Turning it on again broadcasts the show action and stores the notification as enabled.
    assertTrue(sent(LockerService.showNotificationAction(app())));
    assertTrue(PreferenceStore.isNotificationEnabled(app()));
  }

  @Test
  public void unlockAnimationSummaryFollowsChoice() {
    open();
    assertEquals("Fade", settings.findPreference("unlock_animation").getSummary().toString());
    click(settings, "unlock_animation");
    // Picking item 2 of the dialog sets the summary to "Zoom".
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
    idle(0);
    assertEquals("Zoom", settings.findPreference("unlock_animation").getSummary().toString());
  }

  @Test
  public void firstRunDialogs() {
    open();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // With no gesture yet, the first dialog offers to create one, and its positive button starts
    // the gesture screen with state 0.
    assertEquals("Create your first gesture", shadowOf(dialog).getTitle().toString());
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    Intent intent = shadowOf(app()).getNextStartedActivity();
    assertEquals(0, intent.getIntExtra("extra_gesture_state", -1));

    // Once a gesture exists and is enabled, the dialog instead offers a recovery password, started
    // with password state 0.
    ui().edit().putBoolean("gesture_created_ever", true).putBoolean("enable_gesture", true).commit();
    open();
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Add recovery password", shadowOf(dialog).getTitle().toString());
    press(dialog, AlertDialog.BUTTON_POSITIVE);
    assertEquals(0, shadowOf(app()).getNextStartedActivity().getIntExtra("extra_password_state", -1));

    SettingsActivity.savePassword(app(), "1234");
    // reset drops the earlier dialogs, so null below means this open showed none once a password
    // exists.
    ShadowAlertDialog.reset();
    open();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void translateOpensPageOrSaysItCannot() {
    open();
    shadowOf(settings).clickMenuItem(R.id.translate);
    // The first click starts an ACTION_VIEW intent; with checkActivities on, that intent cannot
    // resolve, so the second click shows a toast instead.
    assertEquals(Intent.ACTION_VIEW, started());
    shadowOf(app()).checkActivities(true);
    shadowOf(settings).clickMenuItem(R.id.translate);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to open this page"));
  }

  @Test
  public void oldPreferenceFileIsRenamed() throws Exception {
    // Writes a preferences file named after the activity class, in the XML format
    // SharedPreferences reads.
    File dir = new File(app().getApplicationInfo().dataDir, "shared_prefs");
    dir.mkdirs();
    try (FileWriter out = new FileWriter(new File(dir, SettingsActivity.class.getName() + ".xml"))) {
      out.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n"
          + "<map><string name=\"password\">5555</string></map>\n");
    }
    open();
    // Opening settings removes the old file, and its password 5555 is then returned by
    // getPassword.
    assertFalse(new File(dir, SettingsActivity.class.getName() + ".xml").exists());
    assertEquals("5555", SettingsActivity.getPassword(app()));
  }

  /**
   * Set by soundSettings before pick is used.
   */
  SettingsSoundActivity sound;

  /**
   * Clicks a sound item, checks the ringtone picker intent and the default it offers, then hands
   * picked back as an OK result.
   */
  void pick(String key, Uri picked, Uri offeredDefault) {
    click(sound, key);
    Intent picker = shadowOf(app()).getNextStartedActivity();
    assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
    // A null offeredDefault means the intent must carry no default URI at all.
    assertEquals(offeredDefault, picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI));
    shadowOf(sound).receiveResult(picker, Activity.RESULT_OK,
        new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
  }

  @Test
  public void soundSettings() {
    sound = Robolectric.buildActivity(SettingsSoundActivity.class).setup().get();
    // The first click turns sound off, and the second turns it back on for the picks below.
    click(sound, "enable_sound");
    assertFalse(SettingsSoundActivity.isSoundEnabled(app()));
    click(sound, "enable_sound");

    Uri lock = Uri.parse("/system/media/audio/ui/Lock.ogg");
    pick("lock_sound", lock, lock);
    // Picking the same file that was offered as default stores the system default notification
    // URI, while getLockSoundUri still returns the file itself.
    assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI.toString(), ui().getString("lock_sound", null));
    assertEquals(lock, SettingsSoundActivity.getLockSoundUri(app()));
    Uri unlock = Uri.parse("/system/media/audio/ui/Unlock.ogg");
    // Picking nothing (null) makes getUnlockSoundUri return null.
    pick("unlock_sound", null, unlock);
    assertNull(SettingsSoundActivity.getUnlockSoundUri(app()));
    Uri error = Uri.parse("content://media/internal/audio/media/7");
    // The error sound's picker first offers no default, and a picked content URI is returned
    // unchanged.
    pick("error_sound", error, null);
    assertEquals(error, SettingsSoundActivity.getErrorSoundUri(app()));
    // a key with no built-in sound offers the system default
    ((SoundPreference) sound.findPreference("error_sound")).setShowDefault(true);
    pick("error_sound", error, Settings.System.DEFAULT_NOTIFICATION_URI);

    // With no app able to take the picker intent, clicking the item shows a toast instead.
    shadowOf(app()).checkActivities(true);
    click(sound, "lock_sound");
    assertEquals("No app found to pick ringtone.", ShadowToast.getTextOfLatestToast());
  }
}
