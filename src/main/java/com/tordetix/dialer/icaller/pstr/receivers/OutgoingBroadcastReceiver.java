/*
 * For each outgoing call broadcast, waits one second on the main thread's handler and then starts
 * OutgoingCallActivity in a new task, passing the dialed number.
 */
package com.tordetix.dialer.icaller.pstr.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tordetix.dialer.icaller.pstr.OutgoingCallActivity;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;

public class OutgoingBroadcastReceiver extends BroadcastReceiver{

	/**
	 * Kept on the instance because the delayed Runnable reads it one second later, not when the
	 * broadcast arrives.
	 */
	String outgoingNumber;
	@Override
	public void onReceive(final Context context, Intent intent) {

		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			// Show the in-call screen shortly after the call is placed
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent i = new Intent(context, OutgoingCallActivity.class);
					// OutgoingCallActivity reads the number under the incoming key.
					i.putExtra(ContactsHelper.INCOMING_NUMBER_KEY, outgoingNumber);
					// A receiver's context is not an activity, so starting an activity from it
					// needs a new task.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}, 1000);
		}

	}

}
