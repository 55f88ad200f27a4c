/*
 * Runs one promotions download off the main thread and reports its end on the main thread.
 */
package com.zendarel.common.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.support.util.Streams;
import com.zendarel.common.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the promotions JSON from the given URL, stores it and sets the next download a day
 * later. The download-end broadcast is sent whether or not the download worked.
 */
public final class PromoSyncTask extends AsyncTask<String, Void, Void> {

    private final Context context;

    public PromoSyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Void doInBackground(String... urls) {
        try {
            // Only the first URL is used. Connecting and reading each wait at most 10 seconds.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                String json = Streams.readString(connection.getInputStream());
                // The result is parsed only as a check. Text that is not a JSON object throws
                // before anything is written, so the previous promotions stay stored.
                new JSONObject(json);
                PreferenceStore.writeString(context, PromotionSettingsActivity.PROMOTIONS_KEY, json);
                // The next download time is now plus 86,400,000 ms. It moves only after a stored
                // download, so a failed download leaves it unchanged.
                PreferenceStore.writeLong(context, "server_download_time",
                        System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        context.sendBroadcast(new Intent(PromoDownloader.getDownloadEndAction(context)));
    }

}
