/*
 * Lists the audio files of one album from the external MediaStore as a vertical list sorted by
 * title. The album id arrives as an intent extra under ContactsHelper.ALBUM_ID_KEY. onCreate
 * queries the path, id, title, display name and MIME type of that album's tracks and hands the
 * cursor straight to FolderAudioAdapter.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.adapters.FolderAudioAdapter;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;

public class FoldersAudioActivity extends AppCompatActivity {

    /**
     * Stays null when the launching intent carries no album extra.
     */
    String albumId = null;
    RecyclerView audioRecycler;


    private void setUp() {

    }

    private void bindViews(FoldersAudioActivity context) {
        audioRecycler = (RecyclerView) context.findViewById(R.id.foldersaudiorecycler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders_audio);

        Intent intent = getIntent();
        if (intent.hasExtra(ContactsHelper.ALBUM_ID_KEY)) {
            albumId = intent.getExtras().getString(ContactsHelper.ALBUM_ID_KEY);
        }

        bindViews(FoldersAudioActivity.this);
        setUp();

        //populating recycler view
        String[] proj = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE};

        // The album id is bound through the ? placeholder rather than joined into the SQL text.
        String selection = "album_id=?";
        String[] selectionArgs = {albumId};
        String order = MediaStore.Audio.Media.TITLE;

        // This query runs on the main thread during onCreate, and the cursor goes to the adapter
        // unread.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, order);

        audioRecycler.setHasFixedSize(true);
        audioRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        FolderAudioAdapter folderAudioAdapter = new FolderAudioAdapter(cursor);
        audioRecycler.setAdapter(folderAudioAdapter);
    }
}
