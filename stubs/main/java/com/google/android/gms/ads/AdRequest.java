package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request: carries nothing, as no ad is fetched here.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
