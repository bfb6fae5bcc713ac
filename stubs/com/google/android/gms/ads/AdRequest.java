// Stand-in for the ad service's AdRequest: there is no ad server here and no ad ever loads.
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest: an empty request, since there is no ad server here to
 * send it to.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds the (empty) request.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
