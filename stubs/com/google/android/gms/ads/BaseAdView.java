// Stand-in for the ad service's BaseAdView: there is no ad server here and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's common ad view: no ad server here, so a request never loads, the
 * view stays empty and the listener's onAdLoaded never fires.
 */
abstract class BaseAdView extends FrameLayout {

    BaseAdView(Context context) {
        super(context);
    }

    /**
     * The unit the request would be billed to; nothing is requested, so it is not kept.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The slot size; no ad is ever laid out in it, so it is not kept.
     */
    public void setAdSize(AdSize adSize) {
    }

    /**
     * No ad server is reachable, so no event ever reaches the listener.
     */
    public void setAdListener(AdListener adListener) {
    }

    /**
     * Never loads: the view stays empty.
     */
    public void loadAd(AdRequest request) {
    }
}
