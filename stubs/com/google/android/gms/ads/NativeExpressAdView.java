// Stand-in for the ad service's NativeExpressAdView: there is no ad server here and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's NativeExpressAdView: no ad server here, loadAd never loads, so
 * onAdLoaded never fires and the result screens' ad containers stay hidden.
 */
public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
