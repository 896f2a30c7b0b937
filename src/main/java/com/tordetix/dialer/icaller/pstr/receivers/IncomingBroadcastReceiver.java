/*
 * Listens for phone-state broadcasts and, when the state is ringing, opens IncomingCallActivity
 * one second later with the caller's number passed under ContactsHelper.INCOMING_NUMBER_KEY.
 */
package com.tordetix.dialer.icaller.pstr.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.tordetix.dialer.icaller.pstr.IncomingCallActivity;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;

public class IncomingBroadcastReceiver extends BroadcastReceiver{

	/**
	 * Kept on the receiver instance so the delayed runnable can read the number after onReceive
	 * has returned.
	 */
	String incomingNumber;
	@Override
	public void onReceive(final Context context, Intent intent) {

		String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			// Show the call screen shortly after the phone starts ringing
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent i = new Intent(context, IncomingCallActivity.class);
					i.putExtras(i);
					i.putExtra(ContactsHelper.INCOMING_NUMBER_KEY, incomingNumber);
					// NEW_TASK is required because the activity is started from a receiver's
					// context rather than from an activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(i);
				}
			}, 1000);
		}

	}

}
