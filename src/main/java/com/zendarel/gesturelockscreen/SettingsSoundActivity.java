/*
 * Sound preferences screen plus static readers for the sound settings. All of them use
 * SettingsActivity's PREFS_NAME file, so the lock screen reads what this screen writes.
 */
package com.zendarel.gesturelockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.zendarel.common.utils.PreferenceListActivity;
import com.zendarel.common.utils.SoundPreference;

public class SettingsSoundActivity extends PreferenceListActivity {

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before addPreferencesFromResource so the loaded preferences bind to that file
        // rather than the default one.
        getPreferenceManager().setSharedPreferencesName(SettingsActivity.PREFS_NAME);

        addPreferencesFromResource(R.xml.settings_sound);

        prepare();
    }
    
    public static boolean isSoundEnabled(Context context) {
    	SharedPreferences prefs = context.getSharedPreferences(SettingsActivity.PREFS_NAME, MODE_PRIVATE);
    	// Sound is on by default when the key was never written.
    	return prefs.getBoolean("enable_sound", true);
    }

    public static Uri getLockSoundUri(Context context) {
        // The lock and unlock sound keys come from string resources, while the error sound uses a
        // literal key; an unset value passes null to the parser.
        String key = context.getString(R.string.lock_sound_key);
        SharedPreferences prefs = context.getSharedPreferences(SettingsActivity.PREFS_NAME, MODE_PRIVATE);
        String name = prefs.getString(key, null);

        return SoundPreference.parseLockSound(name);
    }

    public static Uri getUnlockSoundUri(Context context) {
        String key = context.getString(R.string.unlock_sound_key);
        SharedPreferences prefs = context.getSharedPreferences(SettingsActivity.PREFS_NAME, MODE_PRIVATE);
        String name = prefs.getString(key, null);

        return SoundPreference.parseUnlockSound(name);
    }

    public static Uri getErrorSoundUri(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SettingsActivity.PREFS_NAME, MODE_PRIVATE);
        String name = prefs.getString("error_sound", null);

        return SoundPreference.parseSoundUri(name);
    }
    
}
