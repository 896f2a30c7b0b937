/*
 * Shows the call-screen backgrounds as a two-column grid and, when a network connection is active,
 * a banner ad inside the adBar frame. onCreate binds the views, may start the ad, fills
 * backgroundIds through ContactsHelper and hands that list to BackgroundAdapter. The ad bar is
 * revealed only when the Handler built in loadAd gets a message whose what is 121; that Handler is
 * handed to the AdMessageListener. onDestroy releases the ad view.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.eac.love.icaller.screen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tordetix.dialer.icaller.pstr.adapters.BackgroundAdapter;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;

import java.util.ArrayList;

public class ChangeBackgroundActivity extends AppCompatActivity {

    /**
     * Background resource ids, filled in onCreate before the adapter receives the list.
     */
    private ArrayList<Integer> backgroundIds = new ArrayList<>();
    RecyclerView backgroundRecycler;

    FrameLayout adBar ;
    AdView adView;

    Handler handler;


    private void loadAd(FrameLayout adBar) {

        // Only a message with what == 121 makes the bar visible. Returning false leaves every
        // message marked as unhandled, and until such a message arrives the bar keeps the
        // visibility set by the layout.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 121) {
                    ChangeBackgroundActivity.this.adBar.setVisibility(View.VISIBLE);

                }

                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdMessageListener(ChangeBackgroundActivity.this, handler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        // The view is attached to adBar before the request is sent, so a loaded banner has a place
        // to appear.
        adBar.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());


        System.out.println("admob called");
        Log.e("error", "admob called");



    }

    private void bindViews(ChangeBackgroundActivity context) {
        backgroundRecycler = (RecyclerView) context.findViewById(R.id.backgroundrecycler);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network; otherwise the network must be both available and
        // connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);

        bindViews(ChangeBackgroundActivity.this);

        /*ADS*/
        adBar = (FrameLayout)findViewById(R.id.adBar);
        // With no connection, loadAd is skipped and adView and handler stay null, which is why
        // onDestroy checks adView before destroying it.
        if(isNetworkAvailable())
            loadAd(adBar);
        /*ADS*/

        ContactsHelper.fillBackgroundIds(backgroundIds);

        backgroundRecycler.setHasFixedSize(true);
        backgroundRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The adapter gets the list after fillBackgroundIds has filled it.
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(backgroundIds);
        backgroundRecycler.setAdapter(backgroundAdapter);
    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

}
