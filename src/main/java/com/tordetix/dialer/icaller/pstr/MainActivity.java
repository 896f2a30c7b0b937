/*
 * Settings screen for the call screens. Two switches turn the incoming and outgoing call receivers
 * on or off and store that choice through ScreenPrefs. One card opens background selection; the
 * other opens the ringtone folders only after the WRITE_SETTINGS permission is confirmed. With a
 * connected network, onCreate loads a banner and, while AppSettings.interstitialPending is set, an
 * interstitial. onResume writes default preferences on first run and re-checks the switches from
 * stored values; checking a switch fires onCheckedChanged, which rewrites the preference and the
 * receiver's enabled state. Pressing back leads to StartApps.
 */
package com.tordetix.dialer.icaller.pstr;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.eac.love.icaller.screen.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tordetix.dialer.icaller.pstr.utils.ScreenPrefs;
import com.tordetix.dialer.icaller.pstr.receivers.IncomingBroadcastReceiver;
import com.tordetix.dialer.icaller.pstr.receivers.OutgoingBroadcastReceiver;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    SwitchCompat incomingSwitch;
    SwitchCompat outgoingSwitch;
    CardView changeBackgroundCard;
    CardView changeRingtoneCard;
    FrameLayout adBar;
    AdView adView;
    /**
     * Created in loadBannerAd and handed to AdMessageListener, which sends message 121 to it when
     * the banner loads.
     */
    Handler adHandler;
    /**
     * Assigned only when an interstitial was requested in this instance; otherwise it stays null.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRegistry.register(this, "demoLoveIS", "Love ICaller Screen (demo)");
        // bindViews must run before setClickListeners and onResume, because both use these
        // switches and cards. A layout without one of the ids leaves that field null and fails
        // there.
        bindViews(this);
        adBar = (FrameLayout) findViewById(R.id.adBar);
        // Ads are requested only when a connected network exists. Without one, no interstitial is
        // requested and interstitialPending stays true, so a later onCreate tries again.
        if (isNetworkAvailable()) {
            // Any exception during ad setup is swallowed, so the listeners below are still
            // registered. If loadInterstitialAd throws, the flag is not cleared.
            try {
                loadBannerAd(adBar);
                if (AppSettings.interstitialPending) {
                    loadInterstitialAd();
                    // Cleared after the request so later onCreate calls in the same process skip
                    // the interstitial, for example when the screen is opened again from
                    // StartApps.
                    AppSettings.interstitialPending = false;
                }
            } catch (Exception ex) {
            }
        }
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        // adView exists only if loadBannerAd ran, hence the null check. Destroying it releases the
        // banner before the activity goes.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    private void setClickListeners() {
        incomingSwitch.setOnCheckedChangeListener(this);
        outgoingSwitch.setOnCheckedChangeListener(this);
        changeBackgroundCard.setOnClickListener(this);
        changeRingtoneCard.setOnClickListener(this);
    }

    private void loadBannerAd(FrameLayout layout) {
        // The Handler is built on the thread running onCreate, the main thread, so message 121 is
        // handled where adBar may be changed. Returning false lets the Handler's own handleMessage
        // run as well, which does nothing for a plain Handler.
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
        // The banner view is built in code, given the banner unit id and standard banner size, and
        // centred horizontally in the bar. Its listener is attached before loadAd, so a load
        // result reaches adHandler.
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

    private void bindViews(MainActivity activity) {
        incomingSwitch = (SwitchCompat) activity.findViewById(R.id.incomingcallswitch);
        outgoingSwitch = (SwitchCompat) activity.findViewById(R.id.outgoingcallswitch);
        changeBackgroundCard = (CardView) activity.findViewById(R.id.changebgcard);
        changeRingtoneCard = (CardView) activity.findViewById(R.id.changeringtonecard);
    }

    /**
     * Each ResumeHooks call has its own try block, so an exception in one is printed and the next
     * still runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            ResumeHooks.prepare(this, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ResumeHooks.update(this, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ResumeHooks.refresh(this, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First run is detected by FIRST_TIME_KEY being absent, whatever its stored value. Both
        // features are stored as enabled and background index 0 as the default. If a switch was
        // unchecked, setChecked(true) fires onCheckedChanged, which also enables that receiver.
        if (!ScreenPrefs.hasKey(this, ScreenPrefs.FIRST_TIME_KEY)) {
            ScreenPrefs.writeString(this, ScreenPrefs.FIRST_TIME_KEY, "false");
            ScreenPrefs.writeString(this, ScreenPrefs.INCOMING_ENABLED_KEY, "true");
            ScreenPrefs.writeString(this, ScreenPrefs.OUTGOING_ENABLED_KEY, "true");
            ScreenPrefs.writeString(this, ScreenPrefs.BG_INDEX_KEY, "0");
            incomingSwitch.setChecked(true);
            outgoingSwitch.setChecked(true);
        }
        // These checks only turn switches on. A stored "false" leaves a switch in its current
        // state. parseBoolean returns true only for "true", ignoring case.
        if (Boolean.parseBoolean(ScreenPrefs.readString(this, ScreenPrefs.INCOMING_ENABLED_KEY, "true")))
            incomingSwitch.setChecked(true);
        if (Boolean.parseBoolean(ScreenPrefs.readString(this, ScreenPrefs.OUTGOING_ENABLED_KEY, "true")))
            outgoingSwitch.setChecked(true);
    }

    /**
     * Returns true when system settings can already be written. Otherwise it shows a dialog whose
     * positive button opens the system write-settings page for this package with request code 1,
     * and it returns false. The again flag changes only the text: false gives "need WRITE_SETTINGS
     * permission" with "ok", and true gives "you deny the permission" with "try again".
     */
    private boolean checkWriteSettingsPermission(boolean again) {
        boolean status = true;
        String message = "need WRITE_SETTINGS permission";
        if (again) {
            message = "you deny the permission";
        }
        String button = "ok";
        if (again) {
            button = "try again";
        }
        // From API 23 the check uses Settings.System.canWrite; older releases use a plain
        // permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(MainActivity.this)) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(message)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 1);
                            }
                        }).setNegativeButton("cancel", null).create().show();
                // The dialog runs asynchronously, so false is returned at once and the caller must
                // not go on. The caller's retry comes through onActivityResult.
                status = false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(message)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 1);
                            }
                        }).setNegativeButton("cancel", null).create().show();
                status = false;
            }
        }
        return status;
    }

    /**
     * True only when an active network exists and reports itself both available and connected.
     * Each && short-circuits, so a null network stops the check before the later calls.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Requests an interstitial and shows it as soon as it loads, so it appears over this screen
     * without any user action.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new InterstitialAdListener(this) {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // isLoaded is checked again before show, because show needs a loaded ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Request code 1 is the return from the write-settings page. The check runs again with again
     * set to true: when the permission was granted it returns true silently, and otherwise it
     * shows the "try again" dialog, which can repeat the loop. A grant does not open
     * RingtoneFolderActivity; the card has to be tapped again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                checkWriteSettingsPermission(true);
                break;
        }

    }

    /**
     * Each switch stores "true" or "false" under its key and sets its receiver component to
     * enabled or disabled. DONT_KILL_APP keeps the process running while the component state
     * changes. The component state is kept by the package manager apart from the preference.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.incomingcallswitch:
                if (isChecked) {
                    ScreenPrefs.writeString(this, ScreenPrefs.INCOMING_ENABLED_KEY, "true");
                    ComponentName receiver = new ComponentName(getApplicationContext(), IncomingBroadcastReceiver.class);
                    PackageManager pm = getApplicationContext().getPackageManager();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    ScreenPrefs.writeString(this, ScreenPrefs.INCOMING_ENABLED_KEY, "false");
                    ComponentName receiver = new ComponentName(getApplicationContext(), IncomingBroadcastReceiver.class);
                    PackageManager pm = getApplicationContext().getPackageManager();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
            case R.id.outgoingcallswitch:
                if (isChecked) {
                    ScreenPrefs.writeString(this, ScreenPrefs.OUTGOING_ENABLED_KEY, "true");
                    ComponentName receiver = new ComponentName(getApplicationContext(), OutgoingBroadcastReceiver.class);
                    PackageManager pm = getApplicationContext().getPackageManager();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    ScreenPrefs.writeString(this, ScreenPrefs.OUTGOING_ENABLED_KEY, "false");
                    ComponentName receiver = new ComponentName(getApplicationContext(), OutgoingBroadcastReceiver.class);
                    PackageManager pm = getApplicationContext().getPackageManager();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
        }
    }

    /**
     * The background card always opens its screen. The ringtone card opens RingtoneFolderActivity
     * only when the permission check returns true; otherwise the dialog shown by the check takes
     * over.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changebgcard:
                startActivity(new Intent(this, ChangeBackgroundActivity.class));
                break;
            case R.id.changeringtonecard:
                if (checkWriteSettingsPermission(false))
                    startActivity(new Intent(this, RingtoneFolderActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the screen of linked apps opens and this activity finishes.
        super.onBackPressed();
        Intent intent = new Intent(MainActivity.this, StartApps.class);
        startActivity(intent);
        finish();
    }
}
