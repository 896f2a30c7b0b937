package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (no registry serves that SDK): every ad event is empty here,
 * for the screens' listeners to override.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
