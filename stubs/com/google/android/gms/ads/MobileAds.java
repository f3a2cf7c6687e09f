package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: nothing to initialise.
 */
public class MobileAds {

    /**
     * The application code is ignored here, while the SDK starts up with it.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
