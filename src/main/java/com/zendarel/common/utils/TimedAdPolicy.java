/*
 * Ad-free policy that runs until a stored end time. Each update checks the clock. Once adFreeEnd
 * has passed, update replaces the manager's policy with a CooldownAdPolicy that has a zero initial
 * offset and takes its cycle length and free seconds from the asset. extendAdFree and reset do
 * nothing.
 */
package com.zendarel.common.utils;

import com.support.util.Streams;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class TimedAdPolicy implements AdPolicy {

    final AdManager manager;

    private final long adFreeEnd;

    TimedAdPolicy(AdManager manager, long adFreeEnd) {
        this.manager = manager;
        this.adFreeEnd = adFreeEnd;
    }

    @Override
    public final void update() {
        if (System.currentTimeMillis() >= adFreeEnd) {
            try {
                JSONObject ad = new JSONObject(
                        Streams.readString(manager.activity.getAssets().open("AdNfvrVK3KFMGTvkc0nF")));
                manager.adPolicy = new CooldownAdPolicy(manager, 0, ad.optInt("d", 8),
                        ad.optInt("refresh", 300));
            } catch (JSONException e) {
            } catch (IOException e) {
            }
        }
        // Runs on every update, whether or not the policy was just replaced.
        manager.activity.moveToBackground();
    }

    @Override
    public final void extendAdFree() {
    }

    @Override
    public final void reset() {
    }
}
