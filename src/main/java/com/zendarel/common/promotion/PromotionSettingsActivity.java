/*
 * Shows the stored promotions under their own category on the settings screen. refreshPromotions
 * rebuilds that category from storage each time it is called, and RefreshReceiver calls it when a
 * broadcast arrives.
 */
package com.zendarel.common.promotion;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.zendarel.common.LockerService;
import com.zendarel.common.utils.PreferenceListActivity;
import com.zendarel.common.utils.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings list that also shows the promotions of the last download, each opening its link.
 */
public class PromotionSettingsActivity extends PreferenceListActivity {

    static final String PROMOTIONS_KEY = "promotions";

    protected RefreshReceiver refreshReceiver;

    protected void refreshPromotions() {
        PreferenceScreen screen = getPreferenceScreen();
        // Removing the earlier category first keeps repeated refreshes from adding a second one.
        Preference old = screen.findPreference(PROMOTIONS_KEY);
        if (old != null) {
            screen.removePreference(old);
        }
        String json = PreferenceStore.readString(this, PROMOTIONS_KEY, null);
        if (json == null) {
            return;
        }
        try {
            // Expects an object whose "promotions" key holds an array of objects. An empty array
            // adds no category.
            JSONArray promotions = new JSONObject(json).getJSONArray(PROMOTIONS_KEY);
            if (promotions.length() == 0) {
                return;
            }
            PreferenceCategory category = new PreferenceCategory(this);
            category.setKey(PROMOTIONS_KEY);
            category.setTitle("Promotions");
            screen.addPreference(category);
            for (int i = 0; i < promotions.length(); i++) {
                // A non-object entry throws here, and the items added before it stay in the
                // category.
                JSONObject promotion = promotions.getJSONObject(i);
                Preference item = new Preference(this);
                item.setTitle(promotion.optString("name"));
                item.setSummary(promotion.optString("message"));
                // optString gives an empty string for a missing key, so an entry without a url
                // gets a view intent with an empty Uri.
                item.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.optString("url"))));
                category.addPreference(item);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onDestroy() {
        // refreshReceiver may be null or never registered; the helper handles both cases.
        LockerService.unregisterReceiverSafely(this, refreshReceiver);
        refreshReceiver = null;
        super.onDestroy();
    }

}
