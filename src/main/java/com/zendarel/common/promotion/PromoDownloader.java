package com.zendarel.common.promotion;

import android.content.Context;

public final class PromoDownloader {

    /** Sent when a promotions download has ended, whether it stored anything or not. */
    public static String getDownloadEndAction(Context context) {
        return context.getPackageName() + ".ACTION_PROMO_DOWNLOAD_END";
    }

}
