/*
 * Builds and measures system windows for the lock screen. createLocker inflates the locker layout,
 * adds it as a portrait TYPE_PHONE window, then instantiates the app package's Locker class on it
 * through reflection. If that fails, the window is removed and an IllegalStateException is thrown.
 * The bar-height helpers read the status bar dimen, or work out the navigation bar height as real
 * display height minus usable height. removeView and getWindowManager wrap the WindowManager
 * system service.
 */
package com.zendarel.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class LockerWindowHelper {

  public static ViewGroup createLocker(final Context ctx) {
    final LayoutParams params = new LayoutParams();
    params.type = LayoutParams.TYPE_PHONE;
    params.format = PixelFormat.TRANSPARENT;
    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    
    // On API 19 and later the window is sized to the real display in portrait terms: the shorter
    // side becomes the width and the longer side the height. Metrics of 1920x1080 give 1080 by
    // 1920, drawn from the top-left under translucent bars.
    if (Build.VERSION.SDK_INT >= 19) {
      final DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager(ctx).getDefaultDisplay().getRealMetrics(metrics);
      params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
      params.height = Math.max(metrics.widthPixels, metrics.heightPixels);
      params.gravity = Gravity.TOP | Gravity.LEFT;
      params.y = 0;
      params.x = 0;
      params.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS
          | LayoutParams.FLAG_TRANSLUCENT_STATUS | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    } else {
      params.height = LayoutParams.MATCH_PARENT;
      params.width = LayoutParams.MATCH_PARENT;
    }
    
    final ViewGroup container = (ViewGroup) View.inflate(ctx, Layouts.locker, null);
    getWindowManager(ctx).addView(container, params);
    
    // The app's Locker class attaches itself to the container as its tag
    try {
      // The class name is the context's package plus ".Locker". It needs a public constructor
      // taking a ViewGroup, whose LockerBase super call sets the container tag.
      final Class<?> clazz = Class.forName(ctx.getPackageName() + ".Locker");
      final Constructor<?> ctor = clazz.getConstructor(ViewGroup.class);
      ctor.newInstance(container);
    } catch (Exception e) {
      e.printStackTrace();
      // No lock screen without its logic: take the window away and tell the caller
      removeView(container, ctx);
      throw new IllegalStateException("No locker for " + ctx.getPackageName(), e);
    }
    
    return container;
  }
  
  public static int getStatusBarHeight(final Resources res) {
    int result = 0;
    final int resourceId =
        res.getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = res.getDimensionPixelSize(resourceId);
    }
    return result;
  }
  
  public static int getNavigationBarHeight(final Context ctx) {
    int result = 0;
    if (Build.VERSION.SDK_INT >= 14) {
    final WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
    final Display display = wm.getDefaultDisplay();
    // For example, a real height of 1920 and a usable height of 1794 give 126 pixels. Below API 14
    // the result stays 0.
    result = getRealHeight(display) - display.getHeight();
    }
    return result;
  }
  
  @SuppressLint("NewApi")
  private static int getRealHeight(final Display display) {
    int height;
    if (Build.VERSION.SDK_INT >= 17) {
      final Point size = new Point();
      display.getRealSize(size);
      height = size.y;
    } else if (Build.VERSION.SDK_INT >= 14) {
      // Height stays 0 if the getRawHeight lookup or call throws, since that exception is
      // swallowed.
      height = 0;
      try {
        final Method method =
            Display.class.getMethod("getRawHeight", new Class[] {});
        height = (Integer) method.invoke(display);
      } catch (Exception e) {
        
      }
    } else {
      // getNavigationBarHeight never reaches this branch, because it checks for API 14 first.
      throw new IllegalArgumentException();
    }
    return height;
  }
  
  public static void removeView(final View view, final Context ctx) {
    getWindowManager(ctx).removeView(view);
  }
  
  static WindowManager getWindowManager(final Context ctx) {
    return (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
  }  
  
}
