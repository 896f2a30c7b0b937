/*
 * Checks the whole background path: the picker shows six images in two columns, a tap on the
 * fourth stores "3", and both call screens then draw bg4.
 */
package com.tordetix.dialer.icaller.pstr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.telephony.TelephonyManager;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;
import com.tordetix.dialer.icaller.pstr.utils.ScreenPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devicestubs.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ChangeBackgroundActivityTest {

    @Test
    public void chosenBackgroundShowsOnBothCallScreens() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        ChangeBackgroundActivity picker = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        assertEquals(6, picker.backgroundRecycler.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) picker.backgroundRecycler.getLayoutManager()).getSpanCount());
        // getChildAt counts laid-out children from 0, so child 3 is the fourth image and the
        // stored index is "3".
        picker.backgroundRecycler.getChildAt(3).performClick();
        assertEquals("3", ScreenPrefs.readString(context, ScreenPrefs.BG_INDEX_KEY, null));

        // The call is marked off-hook before the screens open; the idle-state test shows a call
        // screen closing once the call goes idle.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // One intent serves both screens, since both read the number under the incoming key.
        Intent call = new Intent().putExtra(ContactsHelper.INCOMING_NUMBER_KEY, "5550100");
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, call).setup().get();
        // Stored index 3 gives bg4, one number above the index.
        assertEquals(R.drawable.bg4, shadowOf(incoming.topDownLayout.getBackground()).getCreatedFromResId());
        OutgoingCallActivity outgoing = Robolectric.buildActivity(OutgoingCallActivity.class, call).setup().get();
        assertEquals(R.drawable.bg4, shadowOf(outgoing.topDownLayout.getBackground()).getCreatedFromResId());
    }
}
