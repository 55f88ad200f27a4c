/*
 * Robolectric test that picks a picture through BackgroundActivity, then checks that the kept copy
 * matches the picked file byte for byte and that every screen loading the background shows it.
 */
package com.zendarel.common.bg;

import static com.zendarel.gesturelockscreen.Host.app;
import static com.zendarel.gesturelockscreen.Host.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zendarel.common.Ids;
import com.zendarel.common.LockerWindowHelper;
import com.zendarel.gesturelockscreen.Host;
import com.zendarel.gesturelockscreen.R;
import com.zendarel.gesturelockscreen.SettingsActivity;
import com.zendarel.gesturelockscreen.editor.EditorActivity;
import com.zendarel.gesturelockscreen.utils.GestureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

  /**
   * Writes a PNG of the given width and height 20 into the cache dir. The width in the name keeps
   * the files apart, and it is the value shownWidth reads back.
   */
  static File picture(int width) throws Exception {
    File file = new File(app().getCacheDir(), "picked" + width + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  static int shownWidth(View root) {
    PhotoView view = root.findViewById(R.id.background);
    // -1 means no picture is set, so a failed check shows whether the picture was missing or had
    // the wrong width.
    return view.getDrawable() == null ? -1 : view.getDrawable().getIntrinsicWidth();
  }

  @Test
  public void pickedPictureIsKeptAndShownEverywhere() throws Exception {
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // Drains the activities the settings screen started, so launchNext sees the background screen
    // next.
    while (shadowOf(app()).getNextStartedActivity() != null) {
    }
    Host.click(settings, "change_background");
    BackgroundActivity activity = (BackgroundActivity) Host.launchNext(BackgroundActivity.class);
    // Nothing has been kept yet, so the view has no drawable.
    assertNull(((PhotoView) activity.findViewById(Ids.background)).getDrawable());

    activity.findViewById(Ids.set_background).performClick();
    Intent picker = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    assertEquals("image/*", picker.getType());
    File picked = picture(40);
    // The result reaches onActivityResult as if the picker had returned this file's Uri.
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    File kept = app().getFileStreamPath("background");
    // The kept file is "background" in the app's files, the name BackgroundActivity copies to.
    assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(kept.toPath()));
    assertEquals(40, shownWidth(activity.getWindow().getDecorView()));

    // a cancelled picker keeps it
    activity.findViewById(Ids.set_background).performClick();
    // A cancelled result with no data must leave the kept bytes unchanged.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(kept.toPath()));

    // The editor, the gesture check screen and the locker window each load the same kept picture.
    assertEquals(40, shownWidth(Robolectric.buildActivity(EditorActivity.class).setup().get().getWindow().getDecorView()));
    Intent check = new Intent(app(), GestureActivity.class).putExtra("extra_gesture_state", 23);
    assertEquals(40, shownWidth(Robolectric.buildActivity(GestureActivity.class, check).setup().get().getWindow().getDecorView()));
    assertEquals(40, shownWidth(LockerWindowHelper.createLocker(app())));
    idle(0);
  }
}
