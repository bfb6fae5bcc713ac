// Stand-in for the ad service's AdSize: there is no ad server here and no ad ever loads.
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdSize: the size an ad slot asks for. No ad is ever laid out
 * here, so the values are not kept.
 */
public final class AdSize {

    /**
     * As a width: as wide as the screen.
     */
    public static final int FULL_WIDTH = -1;

    /**
     * Screen-wide banner whose height follows the screen (-2: chosen by the service).
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, -2);

    /**
     * Drops both values, unlike the real AdSize, which keeps them for getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
