// Stand-in for the ad service's AdView: there is no ad server here and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's banner AdView: no ad server here, loadAd never loads, so
 * onAdLoaded never fires and the banner's container stays hidden.
 */
public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
