/*
 * Picks the ad policy when an AdManager is built, from a bundled JSON asset and the stored ad-free
 * end time. The policies later replace manager.adPolicy themselves.
 */
package com.zendarel.common.utils;

import com.zendarel.common.LockerActivity;
import com.support.util.Streams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
    public AdPolicy adPolicy;

    boolean adFlag;

    LockerActivity activity;

    public AdManager(LockerActivity activity) {
        try {
            this.activity = activity;
            JSONObject ad = new JSONObject(Streams.readString(this.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));
            long adFreeEndTime = PreferenceStore.readLong(this.activity, "ad_free_end", 0);
            // A stored end of 0, the default when nothing is stored, is always in the past, so a
            // first run gets CooldownAdPolicy. Its asset keys d0, d and refresh default to 4, 8
            // and 300.
            if (System.currentTimeMillis() > adFreeEndTime)
                adPolicy = new CooldownAdPolicy(this, ad.optInt("d0", 4), ad.optInt("d", 8), ad.optInt("refresh", 300));
            else
                adPolicy = new TimedAdPolicy(this, adFreeEndTime);

        } catch (JSONException e) {
        } catch (IOException e) {
        }
    }

}
