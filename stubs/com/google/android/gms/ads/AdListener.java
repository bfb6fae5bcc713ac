// Stand-in for the ad service's AdListener: there is no ad server here and no ad ever loads.
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener: no ad server here, so onAdLoaded is never called.
 */
public abstract class AdListener {

    /**
     * Called once an ad has loaded; nothing to do by default.
     */
    public void onAdLoaded() {
    }
}
