/*
 * Walks the ringtone picker from the settings card: an album list built from the media store, a
 * track list for one album, and a tap that sets the default ringtone. It also checks an empty
 * album list when no media provider exists. When settings writes are denied, it checks the
 * permission dialog, the system settings request and the retry dialog after a refusal.
 */
package com.tordetix.dialer.icaller.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eac.love.icaller.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import devicestubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class RingtonePickerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts one audio row with title, file name, path, MIME type, album id and album name, and
     * returns the new item's URI; tracks that share an album id form one album in the lists.
     */
    private Uri track(String title, int albumId, String album) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put("album_id", albumId);
        values.put("album", album);
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    @Test
    public void albumThenTrackBecomesTheRingtone() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Inserted out of order: three tracks in album 1 "Road" and one in album 2 "Sea", so the
        // lists below must be sorted rather than kept in insertion order.
        track("Zebra", 1, "Road");
        track("Delta", 2, "Sea");
        Uri alpha = track("Alpha", 1, "Road");
        track("Mango", 1, "Road");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.changeringtonecard).performClick();
        Intent albums = shadowOf(main).getNextStartedActivity();
        RingtoneFolderActivity folders = Robolectric.buildActivity(RingtoneFolderActivity.class, albums).setup().get();
        // Two albums, sorted by name: Road before Sea.
        assertEquals(2, folders.folderList.getChildCount());
        assertEquals("Road", row(folders.folderList, 0));
        assertEquals("Sea", row(folders.folderList, 1));

        folders.folderList.getChildAt(0).performClick();
        Intent tracks = shadowOf(folders).getNextStartedActivity();
        FoldersAudioActivity audio = Robolectric.buildActivity(FoldersAudioActivity.class, tracks).setup().get();
        // Album 1's three tracks come back sorted by title (Alpha, Mango, Zebra), not in insertion
        // order, and Delta from album 2 is left out.
        assertEquals(3, audio.audioRecycler.getChildCount());
        assertEquals("Alpha", row(audio.audioRecycler, 0));
        assertEquals("Mango", row(audio.audioRecycler, 1));
        assertEquals("Zebra", row(audio.audioRecycler, 2));

        audio.audioRecycler.getChildAt(0).performClick();
        // The ringtone URI built from the row's id must equal the URI returned when Alpha was
        // inserted.
        assertEquals(alpha, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutMediaStoreTheAlbumListIsEmpty() {
        // No media provider is registered, so the album query yields a null cursor and the adapter
        // reports zero rows.
        RingtoneFolderActivity folders = Robolectric.buildActivity(RingtoneFolderActivity.class).setup().get();
        assertEquals(0, folders.folderList.getAdapter().getItemCount());
    }

    @Test
    public void withoutWriteSettingsTheCardAsksForIt() {
        // Settings writes are denied for this app, so the card must show a dialog instead of
        // starting the album list.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.changeringtonecard).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("need WRITE_SETTINGS permission", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Accepting the dialog starts the system screen for this package's write-settings
        // permission and waits for its result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());

        // Result code 0 is RESULT_CANCELED and writes are still denied, so a new dialog must open
        // with the refusal message and a "try again" button.
        shadowOf(main).receiveResult(settings, 0, null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry != dialog && retry.isShowing());
        assertEquals("you deny the permission", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        assertEquals("try again", ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
