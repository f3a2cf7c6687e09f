package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's listener: told when a blank ad has loaded.
 */
public abstract class AdListener {

    /**
     * Only onAdLoaded exists here, while the SDK's AdListener also has failure, opened and closed
     * callbacks.
     */
    public void onAdLoaded() {
    }
}
