/*
 * Notification-sound preference in which the lock and unlock keys each have a built-in system
 * sound as their default. init picks that path from the key. The picker shows it as its default
 * entry, and choosing it stores the system default notification URI instead. The static parsers
 * turn a stored string back into a URI: null or that default URI gives the built-in sound, and an
 * empty string gives null, meaning no sound.
 */
package com.zendarel.common.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;

import com.zendarel.common.Strings;
import com.utils.AppUtils;

public class SoundPreference extends RingtonePreference {
    /**
     * Stored in place of a built-in path, so the parsers can map it back to this key's own sound.
     */
    private static final String defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
    private static final String[] systemSounds = new String[] {
            "/system/media/audio/ui/Lock.ogg", "/system/media/audio/ui/Unlock.ogg", };
    /**
     * Built-in path for this key, or null when the key is neither the lock nor the unlock sound
     * key.
     */
    private String selectedSound;

    public SoundPreference(Context context) {
        super(context);
        init();
    }

    public SoundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
        if (getShowDefault()) {
            // An unset preference reads as the system default, and the lock and unlock parsers
            // turn that into the built-in sound.
            setDefaultValue(defaultSoundUri);
        }
        String key = getKey();
        selectedSound = null;
        // The key is compared with string resources. With the one-argument constructor no key has
        // been set yet, so selectedSound stays null.
        if (getContext().getString(Strings.lock_sound_key).equals(key))
            selectedSound = systemSounds[0];
        else if (getContext().getString(Strings.unlock_sound_key).equals(key))
            selectedSound = systemSounds[1];
    }

    /**
     * Reports a failure to open the ringtone picker instead of crashing.
     */
    @Override
    protected void onClick() {
        try {
            super.onClick();
        } catch (SecurityException e) {
            AppUtils.showToast("Failed to pick ringtone.", getContext());
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast("No app found to pick ringtone.", getContext());
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPrepareRingtonePickerIntent(Intent ringtonePickerIntent) {
        super.onPrepareRingtonePickerIntent(ringtonePickerIntent);
        ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getTitle());
        // The picker's default entry points at this key's built-in sound, not the system
        // notification sound. A key with no built-in sound keeps the system default.
        if (getShowDefault()) {
            // Returning here keeps whatever default URI the superclass put in the intent.
            if (selectedSound == null) {
                return;
            }
            ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    Uri.parse(selectedSound));
        }
    }

    @Override
    protected boolean persistString(String value) {
        // For example, picking Lock.ogg for the lock key stores the default notification URI,
        // which parseLockSound maps back to Lock.ogg.
        if (selectedSound != null && selectedSound.equals(value))
            value = defaultSoundUri;
        return super.persistString(value);
    }

    public static Uri parseLockSound(String value) {
        Uri uri = null;
        // null means never stored. Both null and the default URI give Lock.ogg, "" gives null, and
        // any other value is parsed as is.
        if (value == null || defaultSoundUri.equals(value))
            uri = Uri.parse(systemSounds[0]);
        else if (value.isEmpty())
            uri = null;
        else
            uri = Uri.parse(value);
        return uri;
    }

    public static Uri parseUnlockSound(String value) {
        Uri uri = null;
        // Same mapping as parseLockSound, but the built-in sound is Unlock.ogg.
        if (value == null || defaultSoundUri.equals(value))
            uri = Uri.parse(systemSounds[1]);
        else if (value.isEmpty())
            uri = null;
        else
            uri = Uri.parse(value);
        return uri;
    }

    public static Uri parseSoundUri(String value) {
        Uri uri;
        // There is no built-in fallback here: null and empty both give null.
        if (value == null || value.isEmpty())
            uri = null;
        else
            uri = Uri.parse(value);
        return uri;
    }

}
