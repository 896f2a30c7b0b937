/*
 * Follows an outgoing call from the broadcast to the in-call screen and checks what it shows and
 * how its controls behave. With no matching contact it shows the number, "Unknown", the default
 * picture and bg1, and a timer runs. Speaker and mute toggles flip both the audio state and their
 * icons. The dialpad and contact buttons send their intents, and declining ends the call.
 */
package com.tordetix.dialer.icaller.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.eac.love.icaller.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import devicestubs.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id the button's current drawable was created from; used to tell on and
     * off icons apart.
     */
    private static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void outgoingCallOpensInCallScreenWithWorkingControls() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // The call is off-hook before the screen opens, as it is once a call is placed.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        context.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550123"));
        // One second covers the receiver's 1000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OutgoingCallActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<OutgoingCallActivity> controller = Robolectric.buildActivity(OutgoingCallActivity.class, started).setup();
        OutgoingCallActivity screen = controller.get();
        assertEquals("5550123", screen.callerNumberView.getText().toString());
        assertEquals("Unknown", screen.callerNameView.getText().toString());
        assertEquals(R.drawable.contact_default, icon(screen.callerImage));
        assertEquals(R.drawable.bg1, shadowOf(screen.topDownLayout.getBackground()).getCreatedFromResId());
        // The window manager shows the window, so the timer starts ticking.
        screen.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // 3.5 s of ticking shows "00:03": minutes and seconds, with the half second dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", screen.callTimer.getText().toString());

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each click flips the speakerphone and the icon follows: on shows ic_loud_speaker and off
        // shows ic_loud_speaker_off. The mute button works the same way with ic_mic_off and
        // ic_mic_on.
        screen.loudspeakerButton.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_loud_speaker, icon(screen.loudspeakerButton));
        screen.loudspeakerButton.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_loud_speaker_off, icon(screen.loudspeakerButton));
        screen.muteMicButton.performClick();
        assertTrue(audio.isMicrophoneMute());
        assertEquals(R.drawable.ic_mic_off, icon(screen.muteMicButton));
        screen.muteMicButton.performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(R.drawable.ic_mic_on, icon(screen.muteMicButton));

        screen.dialpadButton.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
        // The pick intent is limited to phone entries by the phone content type.
        screen.contactButton.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());

        // Ending the call finishes the screen and returns the telephony state to idle.
        screen.declineButton.performClick();
        assertTrue(screen.isFinishing());
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, phone.getCallState());
        // Once the ended call's screen is destroyed, the next call no longer reaches it.
        controller.pause().stop().destroy();
        // Only logs after destroy count; no "State:" entry for the new off-hook state means the
        // destroyed screen no longer listens.
        ShadowLog.clear();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(ShadowLog.getLogsForTag("State:").isEmpty());
    }
}
