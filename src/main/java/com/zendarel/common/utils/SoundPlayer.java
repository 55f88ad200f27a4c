/*
 * Plays sounds from URIs on one reusable MediaPlayer and frees it once a stop has been requested
 * and nothing is playing. stop releases at once when idle. Otherwise onCompletion releases the
 * player when the current sound ends, after which player is null.
 */
package com.zendarel.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public final class SoundPlayer implements MediaPlayer.OnCompletionListener {

    private MediaPlayer player;
    private Context context;

    /** Once set, the player is released as soon as it is not playing. */
    private boolean stopRequested = false;

    public SoundPlayer(Context context) {
        this.context = context;
        player = new MediaPlayer();
    }

    public final void play(Uri uri) {
        if (uri != null) {
            try {
                // reset returns the player to the idle state, so a new data source can be set
                // after an earlier sound has played or is still playing.
                player.reset();
                player.setDataSource(context, uri);
                player.setVolume(0.5f, 0.5f);
                player.setOnCompletionListener(this);
                // prepare is synchronous, so start runs only once the source is ready.
                player.prepare();
                player.start();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (stopRequested)
            release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public final void stop() {
        stopRequested = true;
        if (stopRequested && player != null) {
            // A sound that is still playing is left to finish, and onCompletion then releases the
            // player.
            if (!player.isPlaying())
                release();
        }
    }

}
