/*
 * Looks up a phone number in the device contacts and ends the active call. getContactId and
 * getContactName query the PhoneLookup filter URI for the number, and getContactPhotoUri uses that
 * id to test for a photo row in the Data table before building the contact's photo URI. endCall
 * reaches the hidden ITelephony interface by reflection.
 */
package com.tordetix.dialer.icaller.pstr.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.eac.love.icaller.screen.R;
import com.phone.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ContactsHelper {

    /**
     * Key for the caller's number in intent extras; IncomingBroadcastReceiver writes it when it
     * launches the call screen.
     */
    public static String INCOMING_NUMBER_KEY = "incoming_number";
    public static String OUTGOING_NUMBER_KEY = "outgoing_number";
    public static String ALBUM_ID_KEY = "album_id";

    public static int getContactId(String number, Context context) {
        // Stays 0 when the lookup returns no rows, so callers get 0 for a number that matches no
        // contact.
        int contactId = 0;
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"display_name", "_id"}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Each row overwrites contactId, so with several matching contacts the last row wins.
                    contactId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                } while (cursor.moveToNext());
            }
            return contactId;
        } finally {
            cursor.close();
        }
    }

    public static Uri getContactPhotoUri(String number, Context context) {
        boolean hasPhoto;
        try {
            // Filters the Data table by the looked-up contact id and the photo MIME type, so an
            // unknown number queries contact_id=0. Any exception from either query is caught below
            // and yields null.
            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "contact_id=" + getContactId(number, context) + " AND mimetype='vnd.android.cursor.item/photo'", null, null);
            if (cursor == null) {
                return null;
            }
            hasPhoto = cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!hasPhoto) {
            return null;
        }
        return Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, getContactId(number, context)), "photo");
    }

    static String cachedDisplayName = null;

    public static String getContactName(String number, Context context) {
        // Reset first so that a name found on an earlier call is never returned for a number with
        // no match.
        cachedDisplayName = null;
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"display_name"}, null, null, null);
        if (cursor.moveToFirst()) {
            cachedDisplayName = cursor.getString(cursor.getColumnIndex("display_name"));
        }
        cursor.close();
        return cachedDisplayName == null ? "Unknown" : cachedDisplayName;
    }

    public static ArrayList<Integer> fillBackgroundIds(ArrayList<Integer> backgroundIds) {
        // Clearing first means the returned list, the same object that was passed in, holds
        // exactly six backgrounds in order, bg1 to bg6.
        backgroundIds.clear();
        backgroundIds.add(R.drawable.bg1);
        backgroundIds.add(R.drawable.bg2);
        backgroundIds.add(R.drawable.bg3);
        backgroundIds.add(R.drawable.bg4);
        backgroundIds.add(R.drawable.bg5);
        backgroundIds.add(R.drawable.bg6);
        return backgroundIds;
    }

    // Ends the current call through the hidden telephony interface obtained by reflection
    public static void endCall(Activity activity) {
        ITelephony iTelephony;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Looks up the private getITelephony method on the runtime TelephonyManager class and
            // makes it callable; any failure along the way is printed and the activity stays open.
            Method declaredMethod = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
            declaredMethod.setAccessible(true);
            iTelephony = (ITelephony) declaredMethod.invoke(telephonyManager);
            iTelephony.endCall();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
