package com.zendarel.gesturelockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.gesturelockscreen.utils.GestureLibraryHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the Android host's part: starts what the app asks for, and a user's touches. */
public final class Host {

  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Forgets the gesture state that a former test left in static fields. */
  public static void fresh() {
    GestureLibraryHelper.reset(app());
  }

  /** Forgets what GestureLibraryHelper keeps in memory, as a new process would. */
  public static void restart() throws ReflectiveOperationException {
    for (String name : new String[] {"cachedLibrary", "strokeCount"}) {
      Field field = GestureLibraryHelper.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, name.equals("strokeCount") ? (Object) 0 : null);
    }
  }

  /** Clicks a preference of a settings list. */
  public static void click(PreferenceActivity activity, String key) {
    activity.findPreference(key).performClick(activity.getPreferenceScreen());
    idle(0);
  }

  public static SharedPreferences ui() {
    return app().getSharedPreferences("ui", Context.MODE_PRIVATE);
  }

  public static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Launches the activity that the app asked for last, as the system would. */
  public static Activity launchNext(Class<? extends Activity> expected) {
    Intent intent = shadowOf(app()).getNextStartedActivity();
    if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
    }
    return Robolectric.buildActivity(expected, intent).setup().get();
  }

  public static <T extends Service> ServiceController<T> startNextService(Class<T> expected) {
    Intent intent = shadowOf(app()).getNextStartedService();
    if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
      throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
    }
    return Robolectric.buildService(expected, intent).create().startCommand(0, 1);
  }

  /** Hands an activity's result back to the one that asked for it. */
  public static void returnResult(Activity from, Activity to) {
    shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
  }

  /** Moves a finger over a view along x0, y0, x1, y1, ... */
  public static void swipe(View view, float[] stroke) {
    long down = SystemClock.uptimeMillis();
    for (int i = 0; i < stroke.length; i += 2) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN
          : i == stroke.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent event = MotionEvent.obtain(down, down + i * 8, action, stroke[i], stroke[i + 1], 0);
      view.dispatchTouchEvent(event);
      event.recycle();
    }
  }

  /** Draws a gesture of the given strokes, then waits until the overlay hands it on. */
  public static void draw(View overlay, float[]... strokes) {
    for (float[] stroke : strokes) {
      swipe(overlay, stroke);
      idle(100);
    }
    idle(2000);
  }

  /** Saves a gesture of the given strokes as the user's gesture, as recording does. */
  public static void saveGesture(float[]... strokes) {
    Gesture gesture = new Gesture();
    for (float[] stroke : strokes) {
      ArrayList<GesturePoint> points = new ArrayList<>();
      for (int i = 0; i < stroke.length; i += 2) {
        points.add(new GesturePoint(stroke[i], stroke[i + 1], i));
      }
      gesture.addStroke(new GestureStroke(points));
    }
    GestureLibraryHelper.loadTemplateLibrary(app());
    SettingsActivity.saveGesture(app(), gesture);
  }

  public static float[] circle(float cx, float cy, float radius) {
    float[] points = new float[2 * 33];
    for (int i = 0; i <= 32; i++) {
      points[2 * i] = cx + radius * (float) Math.cos(Math.PI * i / 16);
      points[2 * i + 1] = cy + radius * (float) Math.sin(Math.PI * i / 16);
    }
    return points;
  }

  public static float[] line(float x0, float y0, float x1, float y1) {
    float length = (float) Math.hypot(x1 - x0, y1 - y0);
    float[] points = new float[2 * 21];
    for (int i = 0; i <= 20; i++) {
      float wobble = (i % 2) * 3 / length; // a hand is never quite straight: 3 px across the line
      points[2 * i] = x0 + (x1 - x0) * i / 20 - (y1 - y0) * wobble;
      points[2 * i + 1] = y0 + (y1 - y0) * i / 20 + (x1 - x0) * wobble;
    }
    return points;
  }

  /** Makes the given sounds playable; the list fills with the players made from now on. */
  public static List<ShadowMediaPlayer> hear(Uri... sounds) {
    List<ShadowMediaPlayer> players = new ArrayList<>();
    for (Uri sound : sounds) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), sound),
          new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    return players;
  }

  public static boolean playing(List<ShadowMediaPlayer> players, Uri sound) {
    for (ShadowMediaPlayer player : players) {
      if ((player.getState() == ShadowMediaPlayer.State.STARTED
          || player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
          && DataSource.toDataSource(app(), sound).equals(player.getDataSource())) {
        return true;
      }
    }
    return false;
  }

  /** The first view of the given type in a view tree. */
  public static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Taps keys of a passcode keypad ("0"-"9", "r" deletes). */
  public static void tap(View keypad, String keys) {
    keypad.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    keypad.layout(0, 0, keypad.getMeasuredWidth(), keypad.getMeasuredHeight());
    float key = 3 * keypad.getWidth() - 2 * keypad.getHeight();
    float cell = key + (keypad.getWidth() - 3 * key) / 2;
    for (char c : keys.toCharArray()) {
      int index = "123456789l0r".indexOf(c);
      float x = (index % 3) * cell + key / 2;
      float y = (index / 3) * cell + key / 2;
      long now = SystemClock.uptimeMillis();
      keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      keypad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
  }
}
