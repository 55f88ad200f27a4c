/*
 * Rebuilds the promotions list of the settings activity it was built with whenever any broadcast
 * it is registered for arrives.
 */
package com.zendarel.common.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class RefreshReceiver extends BroadcastReceiver {

    final PromotionSettingsActivity activity;

    public RefreshReceiver(PromotionSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshPromotions();
    }

}
