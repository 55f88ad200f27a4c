/*
 * Screen for setting, changing or verifying the password, with an integer extra that selects the
 * PasscodeController flow. It can also add a gesture icon that opens GestureActivity; an OK result
 * from it restarts the new-password flow and removes the icon. A settings button opens a dialog
 * that chooses the length for the next new password. addKeypadIcon is shared with GestureUnlocker
 * to place a bottom-right icon.
 */
package com.zendarel.gesturelockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendarel.common.LockerWindowHelper;
import com.zendarel.common.utils.SoundPlayer;
import com.zendarel.gesturelockscreen.utils.GestureActivity;
import com.nativemob.client.NativeAPI;
import com.utils.AppUtils;

public class PasswordActivity extends Activity implements View.OnClickListener {

    com.zendarel.common.passcode.PasscodeController passcodeController;

    SoundPlayer soundPlayer;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.password);

		NativeAPI.showAdaptiveInterstitial(this);

        // start passcode view

        int state = getIntent().getIntExtra("extra_password_state", -1);

        View root = findViewById(R.id.root);
        passcodeController = new com.zendarel.common.passcode.PasscodeController(root);
        if (state == 0) {
            passcodeController.startChange(SettingsActivity.getPasswordLength(this),
                    new GesturePasswordCallback(this),
                        new String[]{
                                "Enter your new password",
                                "Re-enter your new password",
                                "Wrong password"
                        });
        } else if (state == 1) {
            // Unlike the other branches, this one assigns the state object directly. Its prompts
            // list the steps in order: current password, then the new password twice.
            passcodeController.state = new com.zendarel.common.passcode.VerifyAndChangeState(passcodeController,
                    SettingsActivity.getPassword(this),
                    SettingsActivity.getPasswordLength(this),
						new GesturePasswordCallback(this),
							new String[]{
								"Enter your current password",
								"Wrong password",
								"Enter your new password",
								"Re-enter your new password",
								"Wrong password"
							});
        } else if (state == 2) {
            passcodeController.startVerify(SettingsActivity.getPassword(this),
					new PasswordSuccessCallback(this),
							new String[]{
								"Enter your current password",
								"Wrong password",
							});
        } else {
        	throw new IllegalArgumentException();
        }

        // setup settings button

        findViewById(R.id.settings).setOnClickListener(this);

        // setup sound

        if (SettingsSoundActivity.isSoundEnabled(this)) {
            soundPlayer = new SoundPlayer(this);
        }

        // The result stays cancelled unless something later in this activity's life sets another.
        setResult(RESULT_CANCELED);
    }

    /**
     * Adds the icon to the parent of the passcode root and makes this activity its click listener,
     * so onClick can tell it apart by identity.
     */
    static void addGestureIcon(PasswordActivity activity) {
        activity.gestureIcon = addKeypadIcon((RelativeLayout) activity.findViewById(R.id.root).getParent(),
                R.drawable.gesture);
        activity.gestureIcon.setOnClickListener(activity);
    }

    /**
     * Returns a 48dp square ImageView pinned bottom-right and lifted by the navigation bar height.
     * The view is always added and returned, but it gets the drawable only when the keypad icon
     * setting is on, so callers can attach a listener either way.
     */
    public static ImageView addKeypadIcon(RelativeLayout layout, int drawableId) {
        Context context = layout.getContext();
        int size = (int) AppUtils.dpToPx(48.0F, context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = LockerWindowHelper.getNavigationBarHeight(context);
        ImageView keypadIconView = new ImageView(context);
        if (SettingsActivity.isKeypadIconEnabled(context)) {
            keypadIconView.setImageResource(drawableId);
        }
        layout.addView(keypadIconView, params);
        return keypadIconView;
    }

    ImageView gestureIcon;

    /**
     * Clearing the field after removal means later clicks can no longer match gestureIcon in
     * onClick.
     */
    final void removeGestureIcon() {
        RelativeLayout vg = (RelativeLayout) findViewById(R.id.root).getParent();
        vg.removeView(gestureIcon);
        gestureIcon = null;
    }

    @Override
    public void onClick(View v) {
        // Matches only while an icon added by addGestureIcon is present.
        if (v == gestureIcon) {
            Intent intent = new Intent(this, GestureActivity.class);
            intent.putExtra("extra_gesture_state", 23);
            startActivityForResult(intent, 51128);
        } else if (v.getId() == R.id.settings) {
            showDialog(60112);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result restarts the new-password flow, with a fresh callback, and drops the
        // icon; other results leave the screen unchanged.
        if (requestCode == 51128) {
            if (resultCode == RESULT_OK) {
                passcodeController.startChange(SettingsActivity.getPasswordLength(this),
                        new GesturePasswordCallback(this),
                        new String[]{
                                "Enter your new password",
                                "Re-enter your new password",
                                "Wrong password"
                        });

                removeGestureIcon();
            }
		}
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 60112:
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                {                    
                    b.setTitle(Html.fromHtml("Password length<br/><small><i>Applies to next new password</i></small>"));
                    
                    int min = 4;
                    // Builds the labels 4 through 8: five entries, each min + i for i = 0 to 4.
                    CharSequence[] number = new CharSequence[5];
                    for (int i = 0; i < number.length; i++) {
                        number[i] = ("" + (min + i));
                    }
                    b.setItems(number, new PasswordDialogListener(this));
                }
                return b.create();
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

}
