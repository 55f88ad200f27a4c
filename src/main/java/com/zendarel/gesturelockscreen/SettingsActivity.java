/*
 * Main preferences screen, backed by the PREFS_NAME file, plus the static accessors that the lock
 * screen, password and sound code read from that file. Preference clicks launch GestureActivity or
 * PasswordActivity for a result. onActivityResult then re-syncs the checkboxes, the password title
 * and the keypad icon preference from the stored values. On creation it also moves a preferences
 * file, matches the locker service to its checkbox, starts or refreshes promotions, and may prompt
 * for a first gesture and a recovery password.
 */
package com.zendarel.gesturelockscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuItem;

import com.zendarel.common.LockerNotificationActivity;
import com.zendarel.common.LockerService;
import com.zendarel.common.bg.BackgroundActivity;
import com.zendarel.common.Strings;
import com.zendarel.common.promotion.PromoDownloader;
import com.zendarel.common.promotion.PromoSyncTask;
import com.zendarel.common.promotion.RefreshReceiver;
import com.zendarel.common.utils.PreferenceStore;
import com.zendarel.gesturelockscreen.editor.EditorActivity;
import com.zendarel.gesturelockscreen.utils.GestureActivity;
import com.zendarel.gesturelockscreen.utils.GestureLibraryHelper;
import com.utils.AppUtils;

import java.io.File;

public class SettingsActivity extends com.zendarel.common.promotion.PromotionSettingsActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // rename shared prefs

        File prefsDir = new File(getApplicationInfo().dataDir, "shared_prefs");
    	if (prefsDir.exists()) {
    		File f = new File(prefsDir, SettingsActivity.class.getName() + ".xml");
    		if (f.exists()) {
    			f.renameTo(new File(prefsDir, SettingsActivity.PREFS_NAME + ".xml"));
    		}
    	}

        getPreferenceManager().setSharedPreferencesName(PREFS_NAME);

        // load

        addPreferencesFromResource(R.xml.settings);

        CheckBoxPreference enableLockerPreference = (CheckBoxPreference) findPreference("enable_locker");
        // Each creation starts or stops the service to match the stored checkbox.
        if (enableLockerPreference.isChecked()) {
        	LockerService.enable(this);
        } else {
            LockerService.disable(this);
        }

        enableLockerPreference.setOnPreferenceClickListener(this);
        findPreference("lock").setOnPreferenceClickListener(this);
        findPreference("enable_gesture").setOnPreferenceClickListener(this);
        findPreference("change_gesture").setOnPreferenceClickListener(this);
        findPreference("password").setOnPreferenceClickListener(this);
        findPreference("notification").setOnPreferenceClickListener(this);
        findPreference("change_background").setOnPreferenceClickListener(this);
        findPreference("tds").setOnPreferenceClickListener(this);

        findPreference("sound_settings").setOnPreferenceClickListener(this);
    	
    	updatePasswordTitle();
    	updateKeypadIconState();

    	findPreference("unlock_animation").setSummary(getUnlockAnimationName(this));

        prepare();

        // init promotion

        long nextDownloadTime = PreferenceStore.readLong(this, "server_download_time", 0);
        if (System.currentTimeMillis() > nextDownloadTime) {
            refreshReceiver = new RefreshReceiver(this);
            IntentFilter filter = new IntentFilter(PromoDownloader.getDownloadEndAction(this));
            registerReceiver(refreshReceiver, filter);

            String uri = AppUtils.getString(Strings.remote_settings, this);
            new PromoSyncTask(getApplicationContext()).execute(uri);
        } else {
	        super.refreshPromotions();
        }

        // show dialog to create first gesture

		if (!getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean("gesture_created_ever", false)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle("Create your first gesture");
			dialog.setMessage("Please create your first gesture to enable gesture lock.");

			StartGestureClickListener l = new StartGestureClickListener(this);
			dialog.setPositiveButton(android.R.string.ok, l);
			dialog.setNegativeButton(android.R.string.cancel, l);

			dialog.show();
		}

		showRecoveryPasswordDialog();
    }

	private void showRecoveryPasswordDialog() {
		// show dialog to suggest recovery password
		if (isGestureEnabled(this) && !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean("password_created_ever", false)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle("Add recovery password");
			dialog.setMessage("Add a recovery password to regain access to your phone if you forget your gesture and are locked out.");

			StartPasswordClickListener l = new StartPasswordClickListener(this);
			dialog.setPositiveButton(android.R.string.ok, l);
			dialog.setNegativeButton(android.R.string.cancel, l);

			dialog.show();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		// Non-OK results are ignored, so the checkboxes keep the values restored in
		// onPreferenceClick.
		if (resultCode == RESULT_OK) {
	        if (requestCode == 512011) {
	            int state = data.getIntExtra("extra_gesture_state", -1);
				// States 0 and 21 are the two onPreferenceClick sends for enable_gesture, so the
				// checkbox and keypad icon preference are re-read from storage. State 24 is sent
				// when enable_locker is unchecked with gesture on, and an OK result then unchecks
				// it.
				if (state == 0 || state == 21) {
			        ((CheckBoxPreference) findPreference("enable_gesture"))
			        	.setChecked(isGestureEnabled(this));
			        updateKeypadIconState();
	            } else if (state == 24) {
                    ((CheckBoxPreference) findPreference("enable_locker")).setChecked(false);
		        }

				// State 0 comes from enable_gesture while gesture is off, and state 1 from
				// change_gesture; after either, the recovery password suggestion is checked again.
				if (state == 0 || state == 1) {
					showRecoveryPasswordDialog();
				}
	    	} else if (requestCode == 512012) {
		        // An OK result from PasswordActivity may mean a password now exists, which changes
		        // both the title and whether the keypad icon preference is enabled.
		        updatePasswordTitle();
		        updateKeypadIconState();
	        }
		}
	}

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // For checkboxes, the click has already toggled the value, so isChecked() returns the new
        // value.
        String key = preference.getKey();
        if ("enable_locker".equals(key)) {
            CheckBoxPreference p = (CheckBoxPreference) preference;
            if (p.isChecked()) {
            	LockerService.enable(this);
            	PreferenceStore.setLockerEnabled(this, true);
            } else {
            	// Turning the locker off while gesture lock is on is not applied directly: the box
            	// is put back and GestureActivity starts with state 24, and only an OK result
            	// unchecks it.
            	if (isGestureEnabled(this)) {
            		((CheckBoxPreference) preference).setChecked(true);
                    Intent intent = new Intent(this, GestureActivity.class);
                    intent.putExtra("extra_gesture_state", 24);
                    startActivityForResult(intent, 512011);
            	} else {
                    PreferenceStore.setLockerEnabled(this, false);
                    LockerService.disable(this);
            	}
            }
		} else if ("lock".equals(key)) {
			LockerService.lockNow(this);
        } else if ("enable_gesture".equals(key)) {
            CheckBoxPreference p = (CheckBoxPreference) preference;
            // Undoes the toggle so the box keeps showing the stored state until the result
            // arrives. Example: with gesture on, the click toggles to off, this line restores on,
            // and state 21 is sent; with gesture off, the same steps send 0.
            p.setChecked(!p.isChecked());
            Intent intent = new Intent(this, GestureActivity.class);
			intent.putExtra("extra_gesture_state", p.isChecked() ? 21 : 0);
            startActivityForResult(intent, 512011);
        } else if ("change_gesture".equals(key)) {
	        Intent intent = new Intent(this, GestureActivity.class);
            intent.putExtra("extra_gesture_state", 1);
            startActivityForResult(intent, 512011);
		} else if ("password".equals(key)) {
	        Intent intent = new Intent(this, PasswordActivity.class);
            // Sends 0 for the new-password flow when none is stored, and 1 for the
            // verify-then-change flow otherwise.
            intent.putExtra("extra_password_state", (getPassword(this) == null) ? 0 : 1);
            startActivityForResult(intent, 512012);
		} else if ("notification".equals(key)) {
			CheckBoxPreference p = (CheckBoxPreference) preference;
			// Checking the box turns notifications on at once by broadcast. Unchecking is reverted
			// here and handed to LockerNotificationActivity, and onResume re-reads the stored
			// value afterwards.
			if (p.isChecked()) {
                Intent intent = new Intent(com.zendarel.common.LockerService.showNotificationAction(this));
                sendBroadcast(intent);
                PreferenceStore.setNotificationEnabled(this, true);
			} else {
				p.setChecked(true);
				startActivity(new Intent(this, LockerNotificationActivity.class));
			}
        } else if ("change_background".equals(key)) {
            startActivity(new Intent(this, BackgroundActivity.class));
		} else if ("tds".equals(key)) {
		    startActivity(new Intent(this, EditorActivity.class));
        } else if ("sound_settings".equals(key)) {
            startActivity(new Intent(this, SettingsSoundActivity.class));
		}

		return true;
    }

    // shared preferences' life cycle

    @Override
    public void onResume() {
        super.onResume();

	    // The listener is registered here and unregistered in onPause, so the animation summary
	    // updates only while the screen is in the foreground.
	    getSharedPreferences(PREFS_NAME, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);

        ((CheckBoxPreference) findPreference("notification")).setChecked(
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean("notification", false));
	}
		
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("unlock_animation".equals(key)) {
            findPreference(key).setSummary(getUnlockAnimationName(this));
        }
	}
	
	@Override
	public void onPause() {
        super.onPause();
    	getSharedPreferences(PREFS_NAME, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    // option menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.translate) {
            // startActivity throws when no activity can handle the intent; a toast is shown
            // instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://translate.example/app")));
            } catch (Exception e) {
                AppUtils.showToast("Failed to open this page http://translate.example/app", this);
            }
		}
		return true;
    }

    // preference

    static final String PREFS_NAME = "ui";

    public static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }
    
    public static boolean isGestureEnabled(Context context) {
    	return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
				   .getBoolean("enable_gesture", false);
	}
	
	/**
	 * The flags are committed synchronously before the gesture itself is stored through
	 * GestureLibraryHelper; gesture_created_ever stops the first-gesture dialog in onCreate.
	 */
	public static void saveGesture(Context context, Gesture gesture) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		editor.putBoolean("enable_gesture", true);
		editor.putBoolean("gesture_created_ever", true);
		editor.commit();

		GestureLibraryHelper.saveGesture(context, gesture);
	}
	
	/**
	 * Clears only enable_gesture; gesture_created_ever stays true, so the first-gesture dialog
	 * does not return.
	 */
	public static void disableGesture(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		editor.putBoolean("enable_gesture", false);
		editor.commit();
		
		GestureLibraryHelper.reset(context);
	}
	
	public static String getPassword(Context context) {
		return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("password", null);
	}
	
	/**
	 * Also sets password_created_ever, which keeps showRecoveryPasswordDialog from showing again.
	 */
	public static void savePassword(Context context, String password) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		editor.putString("password", password);
		editor.putBoolean("password_created_ever", true);
		editor.commit();
	}

    public static void savePasswordLength(int length, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
		editor.putInt("password_length", length);
		editor.commit();
    }
    
    public static int getPasswordLength(Context context) {
    	return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
    				  .getInt("password_length", 4);
    }
    
    private void updatePasswordTitle() {
    	findPreference("password").setTitle(
    			getString(getPassword(this) == null ? R.string.add_password : R.string.change_password));
    }
    
    public static boolean isKeypadIconEnabled(Context context) {
    	return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
    				  .getBoolean("keypad_icon", true);
    }
    
    private void updateKeypadIconState() {
    	// The preference is enabled only when both gesture lock and a password exist, the same
    	// pair GestureUnlocker needs before it adds the keypad icon.
    	findPreference("keypad_icon").setEnabled(isGestureEnabled(this)
    			                              && getPassword(this) != null);
    }
    
    public static int getGestureColor(Context context) {
    	SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	// contains() is checked first because a stored 0 is a valid color, and getInt's default
    	// could not tell unset from 0; an unset value falls back to the resource color.
    	if (prefs.contains("gesture_color")) {
    		return prefs.getInt("gesture_color", 0);
    	} else {
    		return context.getResources().getColor(R.color.default_gesture_color);
    	}
    }

    public static boolean isGestureVisible(Context context) {
        return context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .getBoolean("show_gesture", true);
    }

    public static String getUnlockAnimationName(Context context) {
        String defaultName = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
				  .getString("unlock_animation", null);
        if (defaultName == null) {
            defaultName = context.getString(R.string.default_unlock_animation);
        }

        return defaultName;
    }
    
}
