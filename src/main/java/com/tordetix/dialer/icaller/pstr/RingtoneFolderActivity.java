/*
 * Lists audio albums from external media storage. onCreate asks the media store for each album's
 * id and name and passes the cursor straight to RingtoneAdapter, shown in a vertical RecyclerView.
 * The query has no selection or sort order, so albums appear in the provider's default order.
 */
package com.tordetix.dialer.icaller.pstr;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.adapters.RingtoneAdapter;

public class RingtoneFolderActivity extends AppCompatActivity {

    RecyclerView folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_folder);
        bindViews(this);
        initLayout();
        String[] projection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM };
        // The cursor is passed to the adapter exactly as returned, including null if the provider
        // returns none.
        Cursor folderCursor = getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
                null, null, null);
        // Declares that content changes do not alter the RecyclerView's own size, so it skips the
        // extra layout pass.
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        RingtoneAdapter adapter = new RingtoneAdapter(folderCursor);
        folderList.setAdapter(adapter);
    }

    private void initLayout(){
        
    }

    private void bindViews(RingtoneFolderActivity activity){
        folderList = (RecyclerView) activity.findViewById(R.id.rintonefolderrecycler);
    }
}
