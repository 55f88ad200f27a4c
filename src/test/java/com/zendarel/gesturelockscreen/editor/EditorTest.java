/*
 * Robolectric tests drive the lock screen layout editor as a user would. Most tests open
 * EditorActivity from the settings screen through the Host helpers, send raw touch events and pick
 * menu items through the popup's listener, then read back both the views on screen and the
 * preferences from ui(). Positions, sizes, colours and flags written by the editor are checked
 * under their preference keys. setupLayout is then called on a freshly inflated main_page to show
 * that the lock screen reads the same keys back. Order inside a test matters, because dialog()
 * returns the most recently shown dialog.
 */
package com.zendarel.gesturelockscreen.editor;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.idle;
import static com.zendarel.gesturelockscreen.Host.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendarel.gesturelockscreen.Host;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

  /**
   * Set by open() and read by menu() and text(), so those helpers only work after open() has run.
   */
  EditorActivity editor;

  /**
   * Reaches the editor the way a user does: it clicks the preference keyed "tds" in a fully set-up
   * SettingsActivity and takes the activity that click started. idle(0) then runs pending work
   * before any check.
   */
  EditorActivity open() {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Host.click(settings, "tds");
    editor = (EditorActivity) Host.launchNext(EditorActivity.class);
    idle(0);
    return editor;
  }

  /**
   * Marks the help as already seen before opening, so the first-run help dialog, which
   * helpShowsUntilSeenAndFromMenu shows appearing otherwise, does not sit over the views under
   * test.
   */
  void openSeenHelp() {
    ui().edit().putBoolean("edit_help_shown", true).commit();
    open();
  }

  /**
   * Builds a single-pointer event with equal down and event times and no meta state, hands it
   * straight to dispatchTouchEvent and recycles it. A gesture is therefore a DOWN, any MOVEs and
   * an UP sent by successive calls, in the view's own coordinates.
   */
  static void touch(View v, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    v.dispatchTouchEvent(event);
    event.recycle();
  }

  /**
   * Opens the popup from the settings view, then calls its item listener directly with the item of
   * the given id instead of tapping the menu. The item ids are the same ids as the views they
   * edit, such as R.id.dt.
   */
  void menu(int item) {
    editor.findViewById(R.id.settings).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    idle(0);
  }

  /**
   * Returns the latest dialog shown anywhere, so once one dialog opens another, such as the colour
   * picker, this no longer returns the first.
   */
  Dialog dialog() {
    return ShadowDialog.getLatestDialog();
  }

  TextView text(int id) {
    return editor.findViewById(id);
  }

  @Test
  public void helpShowsUntilSeenAndFromMenu() {
    open();
    // A first open shows the same dialog id that the help menu item shows later in this test;
    // pressing its positive button is what stores edit_help_shown.
    assertEquals(Integer.valueOf(60128), shadowOf(editor).getLastShownDialogId());
    ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(ui().getBoolean("edit_help_shown", false));

    open();
    // A second open, with the flag now stored, shows no dialog at all.
    assertNull(shadowOf(editor).getLastShownDialogId());
    menu(R.id.help);
    assertEquals(Integer.valueOf(60128), shadowOf(editor).getLastShownDialogId());
  }

  @Test
  public void dragMovesHighlightsAndSavesPositions() {
    openSeenHelp();
    // the editor spans the screen from its top, as the lock window does
    int[] at = new int[2];
    editor.findViewById(R.id.root).getLocationOnScreen(at);
    assertEquals(0, at[1]);
    View dt = editor.findViewById(R.id.dt);
    touch(dt, MotionEvent.ACTION_DOWN, 100, 100);
    touch(dt, MotionEvent.ACTION_MOVE, 104, 104);
    assertFalse(dt.getBackground() instanceof BitmapDrawable); // 8 px: not yet a drag
    // At 10 px on each axis from the DOWN the move counts as a drag, and the view swaps its
    // background for a bitmap highlight.
    touch(dt, MotionEvent.ACTION_MOVE, 110, 110);
    assertTrue(dt.getBackground() instanceof BitmapDrawable);
    // The margin is read only once the drag has begun, so the check below measures just the move
    // that follows.
    int left = ((RelativeLayout.LayoutParams) dt.getLayoutParams()).leftMargin;
    touch(dt, MotionEvent.ACTION_MOVE, 150, 170);
    touch(dt, MotionEvent.ACTION_UP, 150, 170);
    // Lifting the finger restores a plain colour background and writes the position.
    assertTrue(dt.getBackground() instanceof ColorDrawable);
    // The stored x follows the finger's offset from the drag start: x 110 to 150 adds 40 to the
    // margin read above. The y offset of 60 is not checked.
    assertEquals(left + 40, ui().getInt("dt_x", -1));

    View slider = editor.findViewById(R.id.slider);
    // The message is dragged only vertically, from y 700 to 600, yet msg_x is expected afterwards,
    // so ending a drag stores both coordinates.
    touch(slider, MotionEvent.ACTION_DOWN, 100, 700);
    touch(slider, MotionEvent.ACTION_MOVE, 100, 680);
    touch(slider, MotionEvent.ACTION_MOVE, 100, 600);
    touch(slider, MotionEvent.ACTION_UP, 100, 600);
    assertTrue(ui().contains("msg_x"));

    // the lock screen puts them where they were left
    View page = View.inflate(app(), R.layout.main_page, null);
    // A fresh inflation carries nothing over from the editor's views, so any margin it gets must
    // come from the stored keys.
    EditorActivity.setupLayout(page, true);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.findViewById(R.id.dt).getLayoutParams();
    assertEquals(ui().getInt("dt_x", -1), params.leftMargin);
    assertEquals(ui().getInt("dt_y", -1), params.topMargin);
    assertEquals(ui().getInt("msg_y", -1),
        ((RelativeLayout.LayoutParams) page.findViewById(R.id.slider).getLayoutParams()).topMargin);
  }

  @Test
  public void tapAndMenuOpenDialogs() {
    openSeenHelp();
    View dt = editor.findViewById(R.id.dt);
    // A DOWN and an UP at the same point with no move between them count as a tap, not a drag.
    touch(dt, MotionEvent.ACTION_DOWN, 100, 100);
    touch(dt, MotionEvent.ACTION_UP, 100, 100);
    // The tap's dialog is only looked for after Host's 500 ms idle.
    idle(500);
    assertEquals(Integer.valueOf(601241), shadowOf(editor).getLastShownDialogId());
    assertTrue(dialog() instanceof DateTimeDialog);
    dialog().dismiss();
    // Opening by menu gives the same dialog classes as tapping.
    menu(R.id.slider);
    assertTrue(dialog() instanceof SliderEditorDialog);
    dialog().dismiss();
    menu(R.id.dt);
    assertTrue(dialog() instanceof DateTimeDialog);
  }

  @Test
  public void dateTimeDialog() {
    openSeenHelp();
    menu(R.id.dt);
    // Kept in a local because dialog() moves on to the colour picker once that opens below.
    Dialog panel = dialog();
    panel.findViewById(R.id.dt_center_h).performClick();
    panel.findViewById(R.id.dt_center_v).performClick();
    // Centring both ways stores only the two flags and no coordinates.
    assertTrue(ui().getBoolean("dt_h", false) && ui().getBoolean("dt_v", false));
    assertFalse(ui().contains("dt_x") || ui().contains("dt_y"));

    panel.findViewById(R.id.time_color).performClick();
    AlertDialog picker = (AlertDialog) dialog();
    // The picker's text field takes #AARRGGBB text; OK applies the colour to the live time view
    // and stores it as an int under time_color.
    Host.find(picker.getWindow().getDecorView(), EditText.class).setText("#FF112233");
    picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertEquals(0xFF112233, text(R.id.time).getCurrentTextColor());
    assertEquals(0xFF112233, ui().getInt("time_color", 0));

    View inc = panel.findViewById(R.id.time_inc);
    // A DOWN and UP with no wait gives a single step, after which the stored size reads 65.
    touch(inc, MotionEvent.ACTION_DOWN, 1, 1);
    touch(inc, MotionEvent.ACTION_UP, 1, 1);
    assertEquals(65f, ui().getFloat("time_size", 0), 0f);
    View dec = panel.findViewById(R.id.date_dec);
    touch(dec, MotionEvent.ACTION_DOWN, 1, 1);
    // The wait is the long-press timeout plus two 150 ms gaps plus 50 ms, so it ends 50 ms after
    // the second gap; the expected 15 relies on that timing.
    idle(ViewConfiguration.getLongPressTimeout() + 150 * 2 + 50); // three steps
    touch(dec, MotionEvent.ACTION_UP, 1, 1);
    assertEquals(15f, ui().getFloat("date_size", 0), 0f);
    // The view is checked in pixels while the stored size is in sp, so it must equal 15 times
    // scaledDensity, e.g. 30 px at a scaledDensity of 2.
    assertEquals(15f * app().getResources().getDisplayMetrics().scaledDensity, text(R.id.date).getTextSize(), 0.01f);

    // Setting the flag to true first means the false read below can only come from the checkbox's
    // listener.
    ui().edit().putBoolean("time_format", true).commit();
    CheckBox format = panel.findViewById(R.id.time_format);
    format.setChecked(false);
    assertFalse(ui().getBoolean("time_format", true));
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // Unchecked gives a 12-hour clock in which 0 and 12 both read 12: hour 0 gives "12:" and hour
    // 13 gives "1:".
    assertTrue(text(R.id.time).getText().toString().startsWith((hour % 12 == 0 ? 12 : hour % 12) + ":"));
    format.setChecked(true);
    // Checked gives the hour of day with no leading zero; hour 9 gives "9:".
    assertTrue(text(R.id.time).getText().toString().startsWith(hour + ":"));

    Spinner formats = panel.findViewById(R.id.date_format);
    assertEquals(3, formats.getCount()); // English names all have shorter forms
    // The chosen position is stored as text, so index 1 reads back as the string "1".
    formats.setSelection(1);
    idle(0);
    assertEquals("1", ui().getString("date_format2", null));
  }

  @Test
  public void messageDialog() {
    openSeenHelp();
    menu(R.id.slider);
    Dialog panel = dialog();
    EditText message = panel.findViewById(R.id.slider);
    message.setText("Bye");
    // IME_ACTION_DONE on the field is what applies its text to the message view.
    message.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals("Bye", text(R.id.slider).getText().toString());
    // An empty message falls back to a default, and that default depends on enable_gesture as read
    // when DONE is sent.
    message.setText("");
    message.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals("Slide to unlock", text(R.id.slider).getText().toString());
    ui().edit().putBoolean("enable_gesture", true).commit();
    message.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals("Draw your gesture to unlock", text(R.id.slider).getText().toString());

    View inc = panel.findViewById(R.id.msg_inc);
    touch(inc, MotionEvent.ACTION_DOWN, 1, 1);
    touch(inc, MotionEvent.ACTION_UP, 1, 1);
    assertEquals(21f, ui().getFloat("slider_size", 0), 0f);
    panel.findViewById(R.id.msg_center_v).performClick();
    assertTrue(ui().getBoolean("msg_v", false));
    panel.findViewById(R.id.msg_center_h).performClick();
    assertTrue(ui().getBoolean("msg_h", false));
  }

  @Test
  public void decrementSizeNeverReachesZero() {
    // A size drops by 1 only while the result stays above zero: 5 gives 4 and 1.5 gives 0.5, but 1
    // would reach 0, so it stays 1.
    assertEquals(4f, EditorPrefs.decrementSize(5f), 0f);
    assertEquals(0.5f, EditorPrefs.decrementSize(1.5f), 0f);
    assertEquals(1f, EditorPrefs.decrementSize(1f), 0f);
  }

  @Test
  public void setupLayoutPositionPrecedence() {
    // A stored y together with the vertical centre flag: the stored y wins and no centre rule is
    // set. With no dt_x and no dt_h, the view is still centred horizontally. For the message,
    // msg_v without a msg_y centres it and drops the bottom alignment.
    ui().edit().putInt("dt_y", 30).putBoolean("dt_v", true).putBoolean("msg_v", true).commit();
    View page = View.inflate(app(), R.layout.main_page, null);
    EditorActivity.setupLayout(page, true);
    int[] dt = ((RelativeLayout.LayoutParams) page.findViewById(R.id.dt).getLayoutParams()).getRules();
    RelativeLayout.LayoutParams dtParams = (RelativeLayout.LayoutParams) page.findViewById(R.id.dt).getLayoutParams();
    assertEquals(30, dtParams.topMargin);
    assertEquals(0, dt[RelativeLayout.CENTER_VERTICAL]);
    assertNotEquals(0, dt[RelativeLayout.CENTER_HORIZONTAL]);
    int[] msg = ((RelativeLayout.LayoutParams) page.findViewById(R.id.slider).getLayoutParams()).getRules();
    assertNotEquals(0, msg[RelativeLayout.CENTER_VERTICAL]);
    assertEquals(0, msg[RelativeLayout.ALIGN_PARENT_BOTTOM]);

    // With every key cleared, the date view gets a top margin of 88 and the message is aligned to
    // the parent's bottom edge.
    ui().edit().clear().commit();
    page = View.inflate(app(), R.layout.main_page, null);
    EditorActivity.setupLayout(page, true);
    assertEquals(88, ((RelativeLayout.LayoutParams) page.findViewById(R.id.dt).getLayoutParams()).topMargin);
    assertNotEquals(0, ((RelativeLayout.LayoutParams) page.findViewById(R.id.slider).getLayoutParams())
        .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
  }
}
