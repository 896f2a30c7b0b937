/*
 * Ad listener whose callbacks all do nothing. MainActivity subclasses it anonymously to show its
 * interstitial as soon as it loads, and its overrides call these empty super methods first.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener extends AdListener {
    private Context context;

    public InterstitialAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdClosed() {

    }
}
