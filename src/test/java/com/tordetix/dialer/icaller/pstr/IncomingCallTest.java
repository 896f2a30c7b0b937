/*
 * Drives the incoming-call path from a phone state broadcast. The screen must open exactly one
 * second after ringing and show the matching contact's name and photo, or "Unknown" and a default
 * picture. Its buttons must end the call or hand over to the in-call screen. The tests also check
 * that an off-hook broadcast opens nothing, and that the screen closes when the call goes idle and
 * hears no state changes once destroyed.
 */
package com.tordetix.dialer.icaller.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import devicestubs.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<IncomingCallActivity> controller;

    @Before
    public void phoneWithOneContact() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // An 8 by 8 PNG, so the photo check can confirm the decoded image by its width of 8.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Alice");
        contact.put("number", "5551234");
        contact.put("photo", photo.toByteArray());
        // The stub takes flat name, number and photo columns on the raw contacts URI. As the only
        // contact it gets id 1, which the expected photo URI uses.
        context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contact);
    }

    /** The phone rings with the number and broadcasts it; the screen opens a second later. */
    private IncomingCallActivity ring(String number) {
        // Both the telephony state and the broadcast carry the number, as a real ring would.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idling 999 ms starts nothing and one more millisecond starts the screen, which pins the
        // delay to exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), screen.getComponent().getClassName());
        // The controller is kept so a test can later pause, stop and destroy this screen.
        controller = Robolectric.buildActivity(IncomingCallActivity.class, screen).setup();
        return controller.get();
    }

    @Test
    public void ringingOpensScreenWithContactAndDeclineEndsCall() {
        IncomingCallActivity screen = ring("5551234");
        assertEquals("5551234", screen.callerNumber.getText().toString());
        assertEquals("Alice", screen.callerName.getText().toString());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/1/photo", screen.callerPhotoUri.toString());
        assertEquals(8, screen.callerImage.getDrawable().getIntrinsicWidth());
        // No background index is stored in this test, and bg1 is shown.
        assertEquals(R.drawable.bg1, shadowOf(screen.topDownLayout.getBackground()).getCreatedFromResId());

        // Declining must both finish the screen and leave the telephony state idle.
        screen.declineButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(TelephonyManager.CALL_STATE_IDLE,
                ((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).getCallState());
    }

    @Test
    public void unknownNumberShowsUnknownAndDefaultPhoto() {
        IncomingCallActivity screen = ring("5559999");
        assertEquals("Unknown", screen.callerName.getText().toString());
        assertNull(screen.callerPhotoUri);
        assertEquals(R.drawable.contact_default, shadowOf(screen.callerImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void acceptOpensInCallScreenWithNumber() throws InterruptedException {
        IncomingCallActivity screen = ring("5551234");
        screen.acceptButton.performClick();
        Intent inCall = null;
        // Polls in real time, up to 100 tries of 50 ms (5 s in all), rather than idling the
        // looper, so the start is expected from outside the main looper. If nothing arrives,
        // inCall stays null and the next line throws.
        for (int i = 0; i < 100 && inCall == null; i++) {
            Thread.sleep(50);
            inCall = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(OutgoingCallActivity.class.getName(), inCall.getComponent().getClassName());
        assertEquals("5551234", inCall.getStringExtra(ContactsHelper.INCOMING_NUMBER_KEY));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyRingingOpensTheScreen() {
        // Sends an off-hook state with no number; waiting 2 s, well past the 1 s delay, must still
        // start nothing.
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void callGoingIdleClosesScreen() {
        IncomingCallActivity screen = ring("5551234");
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        assertFalse(screen.isFinishing());
        // Setting the state to idle finishes the screen at once, with no looper idling.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(screen.isFinishing());
        // Once the closed screen is destroyed, the next call no longer reaches it.
        controller.pause().stop().destroy();
        // Logs are cleared so only output after destroy counts; an empty "State:" tag means the
        // destroyed screen's listener saw nothing.
        ShadowLog.clear();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        assertTrue(ShadowLog.getLogsForTag("State:").isEmpty());
    }
}
