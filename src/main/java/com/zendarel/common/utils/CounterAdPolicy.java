/*
 * Base ad policy that keeps a negative counter and can switch the manager to a timed ad-free
 * policy. extendAdFree both persists the new end time and installs TimedAdPolicy.
 */
package com.zendarel.common.utils;

import com.support.util.Streams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CounterAdPolicy implements AdPolicy {

    final AdManager manager;
    private final int cycleLength;

    private int counter;

    CounterAdPolicy(AdManager manager, int initialCounterNegation, int cycleLength) {
        this.manager = manager;
        this.cycleLength = cycleLength;
        // For example, initialCounterNegation 4 starts the counter at -4. reset later sets it to
        // -cycleLength.
        counter = -initialCounterNegation;
    }

    @Override
    public final void update() {
        // noop
    }

    @Override
    public final void extendAdFree() {
        try {
            JSONObject ad = new JSONObject(
                    Streams.readString(manager.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));
            // The asset's hour key, default 24, gives 24 * 3,600,000 = 86,400,000 ms past now.
            long adFreeEndTime = System.currentTimeMillis() + ad.optInt("hour", 24) * 60 * 60
                    * 1000;
            // Persisting before the swap means a newly built AdManager also sees this end time and
            // starts with TimedAdPolicy.
            PreferenceStore.writeLong(manager.activity, "ad_free_end", adFreeEndTime);
            manager.adPolicy = new TimedAdPolicy(manager, adFreeEndTime);
        } catch (JSONException e) {
        } catch (IOException e) {
        }
    }

    @Override
    public void reset() {
        counter = -cycleLength;
        manager.activity.moveToBackground();
    }

    protected boolean isTimeUp() {
        return false;
    }
}
