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

    public static String INCOMING_NUMBER_KEY = "incoming_number";
    public static String OUTGOING_NUMBER_KEY = "outgoing_number";
    public static String ALBUM_ID_KEY = "album_id";

    /**
     * Returns the _id of the contact matching the number by phone lookup, or 0 when none matches.
     */
    public static int getContactId(String str, Context context) {
        int i = 0;
        Cursor query = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(str)), new String[]{"display_name", "_id"}, null, null, null);
        try {
            if (query.moveToFirst()) {
                do {
                    // Each row overwrites i, so with several matching contacts the last row wins.
                    i = query.getInt(query.getColumnIndexOrThrow("_id"));
                } while (query.moveToNext());
            }
            return i;
        } finally {
            // Closed in finally so the cursor is released even if getColumnIndexOrThrow throws.
            query.close();
        }
    }

    public static Uri getContactPhotoUri(String str, Context context) {
        boolean hasPhoto;
        try {
            // With no matching contact the id is 0, so this asks for photo rows of contact 0.
            Cursor query = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "contact_id=" + getContactId(str, context) + " AND mimetype='vnd.android.cursor.item/photo'", null, null);
            if (query == null) {
                return null;
            }
            hasPhoto = query.moveToFirst();
            query.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!hasPhoto) {
            return null;
        }
        return Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, (long) getContactId(str, context)), "photo");
    }

    static String cachedDisplayName = null;

    public static String getContactName(String str, Context context) {
        // Reset first so a name found for an earlier number never comes back for this one.
        cachedDisplayName = null;
        Cursor query = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(str)), new String[]{"display_name"}, null, null, null);
        if (query.moveToFirst()) {
            cachedDisplayName = query.getString(query.getColumnIndex("display_name"));
        }
        query.close();
        // Callers get "Unknown" instead of null when nothing matches.
        return cachedDisplayName == null ? "Unknown" : cachedDisplayName;
    }

    /**
     * Refills the given list in place and returns that same list. Index 0 is bg1 and index 5 is
     * bg6.
     */
    public static ArrayList<Integer> fillBackgroundIds(ArrayList<Integer> arrayList) {
        arrayList.clear();
        arrayList.add(Integer.valueOf(R.drawable.bg1));
        arrayList.add(Integer.valueOf(R.drawable.bg2));
        arrayList.add(Integer.valueOf(R.drawable.bg3));
        arrayList.add(Integer.valueOf(R.drawable.bg4));
        arrayList.add(Integer.valueOf(R.drawable.bg5));
        arrayList.add(Integer.valueOf(R.drawable.bg6));
        return arrayList;
    }

    // Ends the current call through the hidden telephony interface obtained by reflection
    public static void endCall(Activity activity) {
        ITelephony iTelephony;
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getITelephony is not public, so it is looked up on the runtime class and made
            // accessible. Any failure is only printed, and the activity then stays open.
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
