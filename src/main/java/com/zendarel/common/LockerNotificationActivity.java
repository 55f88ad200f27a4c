/*
 * Shows a confirm dialog about turning off the notification and closes itself whichever way the
 * dialog ends. Choosing "Turn off" stores false under "notification" in the "ui" preferences and
 * in PreferenceStore. It then broadcasts the hide action, which LockerServiceReceiver answers with
 * stopForeground.
 */
package com.zendarel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zendarel.common.utils.PreferenceStore;

public class LockerNotificationActivity extends Activity implements
    DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Turn off notification");
    builder.setMessage("Turning off this notification makes the app not work sometimes and unstable.");
    builder.setPositiveButton("Keep on", this);
    builder.setNegativeButton("Turn off", this);

    // show returns the dialog, so the dismiss listener is attached after the dialog is already
    // showing. Dismissing it any other way, such as with back, also finishes the activity.
    builder.show().setOnDismissListener(this);

  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (which) {
    case DialogInterface.BUTTON_NEGATIVE:
      final SharedPreferences prefs =
          getSharedPreferences("ui", Context.MODE_PRIVATE);
      final SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("notification", false);
      // commit writes synchronously, so the preference is stored before the hide broadcast goes
      // out.
      editor.commit();
      PreferenceStore.setNotificationEnabled(this, false);
      sendBroadcast(new Intent(LockerService.hideNotificationAction(this)));
      break;
    }
    finish();
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    finish();
  }

}
