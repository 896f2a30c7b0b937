/*
 * In-call screen for a call whose number arrives in the launching intent's extras. It shows the
 * contact's name and photo and a running timer over the chosen background, and offers end-call,
 * speaker, mute, dialpad and contact-pick buttons. A PhoneStateListener registered in onCreate
 * finishes the screen when the call state becomes idle; onDestroy unregisters it and destroys the
 * banner. onCreate fills backgroundIds before onResume indexes it, and contact details and
 * background are refreshed on every resume. A banner is loaded only with a connected network and
 * is revealed through AdMessageListener's message 121.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eac.love.icaller.screen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;
import com.tordetix.dialer.icaller.pstr.utils.ScreenPrefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class OutgoingCallActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView declineButton;
    ImageView loudspeakerButton;
    ImageView dialpadButton;
    ImageView contactButton;
    ImageView muteMicButton;
    CircleImageView callerImage;
    TextView callerNameView;
    TextView callerNumberView;
    /**
     * Number passed under ContactsHelper.INCOMING_NUMBER_KEY; it is both the shown text and the
     * key for the name and photo lookups.
     */
    String callerId;
    Chronometer callTimer;
    LinearLayout topDownLayout;
    FrameLayout adBar;
    AdView adView;
    Handler adHandler;
    /**
     * Refreshed on each onResume; null selects the default contact drawable.
     */
    Uri photoUri = null;
    PhoneStateListener listener;
    /**
     * Filled once in onCreate by ContactsHelper.fillBackgroundIds; onResume indexes it with the
     * stored BG_INDEX_KEY value.
     */
    private ArrayList<Integer> backgroundIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_call);
        // The launching intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        callerId = getIntent().getExtras().getString(ContactsHelper.INCOMING_NUMBER_KEY);
        bindViews(this);
        adBar = (FrameLayout) findViewById(R.id.adBar);
        if (isNetworkAvailable()) {
            loadBannerAd(adBar);
        }
        setClickListeners();
        // Must run before onResume, which reads backgroundIds by index.
        ContactsHelper.fillBackgroundIds(backgroundIds);
        // An IDLE state means the call is over, so the activity finishes. RINGING and OFFHOOK are
        // only logged.
        listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Log.e("State:", "Ring");
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    Log.e("State:", "idle");
                    finish();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Log.e("State:", "off");
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager manager;
        manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is unregistered in onDestroy.
        if (manager != null)
            manager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        // LISTEN_NONE with the same listener object registered in onCreate stops its callbacks, so
        // finish is not called after the activity is gone.
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (manager != null)
            manager.listen(listener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    private void setClickListeners() {
        declineButton.setOnClickListener(this);
        loudspeakerButton.setOnClickListener(this);
        dialpadButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        muteMicButton.setOnClickListener(this);
    }

    /**
     * Same banner setup as the main screen: the callback shows adBar on message 121 from
     * AdMessageListener, and returning false lets normal handling continue.
     */
    private void loadBannerAd(FrameLayout layout) {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 121:
                        adBar.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdMessageListener(this, adHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        layout.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
        Log.e("error", "admob called");
    }

    private void bindViews(OutgoingCallActivity activity) {
        declineButton = (ImageView) activity.findViewById(R.id.imgdecline);
        callerImage = (CircleImageView) activity.findViewById(R.id.callerimage);
        callerNameView = (TextView) activity.findViewById(R.id.lblcallername);
        callerNumberView = (TextView) activity.findViewById(R.id.lblcallernumber);
        callTimer = (Chronometer) activity.findViewById(R.id.lblcalltimer);
        topDownLayout = (LinearLayout) activity.findViewById(R.id.topdownlayout);
        loudspeakerButton = (ImageView) activity.findViewById(R.id.imgloudspeaker);
        dialpadButton = (ImageView) activity.findViewById(R.id.imgdialpad);
        contactButton = (ImageView) activity.findViewById(R.id.imgcontact);
        muteMicButton = (ImageView) activity.findViewById(R.id.imgmutemicrophone);
    }

    /**
     * True only when an active network exists and reports itself both available and connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Name and photo are looked up again from the number each time the screen comes back, so
     * contact changes made meanwhile show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callerNumberView.setText(callerId);
        callerNameView.setText(ContactsHelper.getContactName(callerId, OutgoingCallActivity.this));
        photoUri = ContactsHelper.getContactPhotoUri(callerId, OutgoingCallActivity.this);
        if (photoUri == null) {
            callerImage.setImageResource(R.drawable.contact_default);
        } else {
            callerImage.setImageURI(photoUri);
        }
        // The base is not reset here, so the timer counts from when the Chronometer was created
        // and a later onResume does not restart it. The format "%s" shows only the elapsed time.
        callTimer.start();
        callTimer.setFormat("%s");
        // The stored index is kept as a string, "0" by default. For example, "2" selects
        // backgroundIds.get(2). A non-numeric value throws NumberFormatException, and an index at
        // or past the list size throws IndexOutOfBoundsException.
        topDownLayout.setBackgroundResource(backgroundIds
                .get(Integer.parseInt(ScreenPrefs.readString(getApplicationContext(), ScreenPrefs.BG_INDEX_KEY, "0"))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgdecline:
                // Stopping the timer first freezes the shown duration. The screen closes once the
                // listener sees the idle state.
                callTimer.stop();
                ContactsHelper.endCall(this);
                break;
            case R.id.imgloudspeaker:
                // Both branches set MODE_IN_CALL before toggling. The icon shows the new state:
                // ic_loud_speaker when on, ic_loud_speaker_off when off.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(false);
                    loudspeakerButton.setImageResource(R.drawable.ic_loud_speaker_off);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    loudspeakerButton.setImageResource(R.drawable.ic_loud_speaker);
                }
                break;
            case R.id.imgdialpad:
                // Opens the dialer with no number; the action string is the value of
                // Intent.ACTION_DIAL.
                startActivity(new Intent("android.intent.action.DIAL"));
                break;
            case R.id.imgcontact:
                // The pick is limited to phone entries. It is launched with startActivity, so the
                // chosen contact is not returned to this screen.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivity(intent);
                break;
            case R.id.imgmutemicrophone:
                // Reuses the audioManager declared in the speaker case, which is allowed because
                // all switch cases share one scope. The mic icon shows the new mute state.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isMicrophoneMute()) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setMicrophoneMute(false);
                    muteMicButton.setImageResource(R.drawable.ic_mic_on);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setMicrophoneMute(true);
                    muteMicButton.setImageResource(R.drawable.ic_mic_off);
                }
                break;
        }
    }
}
