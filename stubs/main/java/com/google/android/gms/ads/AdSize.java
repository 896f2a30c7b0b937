package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner size; BANNER is the standard 320 x 50 dp banner.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
