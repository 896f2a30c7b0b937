/*
 * Banner-ad listener that passes a successful load to the Handler it was given, as a message whose
 * what is 121. The activities that create it react to that message by making their ad bar visible.
 * The failure, open, leave-application and close callbacks do nothing.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class AdMessageListener extends AdListener {

    private Context context;
    private Handler handler;

    public AdMessageListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    // Tells the handler to show the ad bar.
    @Override
    public void onAdLoaded() {
        Message msg = new Message();
        msg.what = 121;
        // The handler may be null; in that case the load event is dropped and the bar stays as the
        // layout left it.
        if (handler != null) {
            handler.sendMessage(msg);
        }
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
