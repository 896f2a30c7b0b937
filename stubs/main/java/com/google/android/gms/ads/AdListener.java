package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (no registry serves that SDK): a() loaded, b() to d() the
 * other ad events, all empty here for the screens' listeners to override.
 */
public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
