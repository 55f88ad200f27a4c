/*
 * Resolves the app's launcher activity through the package manager and starts it with that
 * launcher intent. It checks that the activity is the settings list with more than ten rows, then
 * renders its window into a PNG. Native graphics mode is what lets draw produce real pixels for
 * the file.
 */
package com.zendarel.gesturelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the launcher activity is found through the manifest, launched,
 * and its window is written to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

  @Test
  public void launcherOpensSettingsList() throws Exception {
    // setPackage limits the query to this app, so entry 0 is its own launcher activity.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(main, 0).get(0);
    main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    // The class name comes from the manifest at runtime, so the cast to an Activity subtype cannot
    // be checked by the compiler.
    @SuppressWarnings("unchecked")
    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    Activity activity = Robolectric.buildActivity(type, main).setup().get();
    System.out.println("Launched " + activity.getClass().getName());

    ListView list = activity.findViewById(android.R.id.list);
    assertTrue(list.getAdapter().getCount() > 10);
    assertEquals(SettingsActivity.class, activity.getClass());

    View window = activity.getWindow().getDecorView();
    // Measuring and laying out at exactly 480 by 800 makes the drawing match the bitmap below.
    window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    window.layout(0, 0, 480, 800);
    Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(shot));
    // The path is relative to the working directory, and FileOutputStream fails if the target
    // directory does not exist.
    try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
