/*
 * Covers the settings screen. It checks first-run defaults stored as strings, and the two switches
 * that enable or disable the call receivers and keep their choice. It also checks when banner and
 * interstitial ads are requested, and what the back button does. The ad tests depend on a static
 * flag that lasts for the whole process.
 */
package com.tordetix.dialer.icaller.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.receivers.IncomingBroadcastReceiver;
import com.tordetix.dialer.icaller.pstr.receivers.OutgoingBroadcastReceiver;
import com.tordetix.dialer.icaller.pstr.utils.ScreenPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // interstitialPending is static and outlives each activity, so it is set back to true
        // before every test, as at process start.
        AppSettings.interstitialPending = true;
    }

    /**
     * Reads the package manager's enabled setting for one receiver component.
     */
    private int state(Class<?> receiver) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, receiver));
    }

    @Test
    public void firstRunStoresDefaultsAndSwitchesDriveReceivers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first run stores "false" under the first-time key and background index "0", both as
        // strings.
        assertEquals("false", ScreenPrefs.readString(context, ScreenPrefs.FIRST_TIME_KEY, null));
        assertEquals("0", ScreenPrefs.readString(context, ScreenPrefs.BG_INDEX_KEY, null));
        assertTrue(activity.incomingSwitch.isChecked());
        assertTrue(activity.outgoingSwitch.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(IncomingBroadcastReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(OutgoingBroadcastReceiver.class));

        ((SwitchCompat) activity.findViewById(R.id.outgoingcallswitch)).performClick();
        // Turning the outgoing switch off stores "false" and disables only the outgoing receiver;
        // the incoming one stays enabled.
        assertEquals("false", ScreenPrefs.readString(context, ScreenPrefs.OUTGOING_ENABLED_KEY, null));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(OutgoingBroadcastReceiver.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(IncomingBroadcastReceiver.class));

        // A stored "false" survives the next visit: the switch stays off.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.outgoingSwitch.isChecked());
        assertTrue(again.incomingSwitch.isChecked());
    }

    @Test
    public void bannerShowsWhenLoadedAndInterstitialIsAskedOncePerProcess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adBar).getVisibility());
        // The first visit loads an interstitial and clears the flag.
        assertTrue(activity.interstitialAd.isLoaded());
        assertFalse(AppSettings.interstitialPending);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.adBar).getVisibility());
        // With the flag already false, a second visit still shows the banner but requests no
        // interstitial, so the field stays null.
        assertNull(second.interstitialAd);
    }

    @Test
    public void withoutNetworkNoAdIsAsked() {
        // With no active network, the ad bar is gone and no banner view is made. The flag stays
        // true, so a later visit with a network still requests the interstitial.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adBar).getVisibility());
        assertNull(activity.adView);
        assertTrue(AppSettings.interstitialPending);
    }

    @Test
    public void backOpensLinkedAppsAndClosesSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back starts StartApps and finishes the settings screen, rather than only closing it.
        activity.onBackPressed();
        assertEquals(StartApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
