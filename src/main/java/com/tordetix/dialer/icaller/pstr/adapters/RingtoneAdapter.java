/*
 * Lists album names from a cursor of albums and, on a tap, starts FoldersAudioActivity with that
 * album's id as an extra; that is how the track list of a single album is opened.
 */
package com.tordetix.dialer.icaller.pstr.adapters;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.FoldersAudioActivity;
import com.tordetix.dialer.icaller.pstr.utils.ContactsHelper;

/**
 * One row per audio album; a tap opens that album's tracks. A null cursor gives an empty list.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.AlbumHolder> {

    private Cursor folderCursor;

    public RingtoneAdapter(Cursor folderCursor) {
        this.folderCursor = folderCursor;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // All rows share one cursor, so it is moved to the bound position first. The id and name
        // are copied out before the listener is built, because the cursor moves again for other
        // rows.
        folderCursor.moveToPosition(position);
        final String albumId = folderCursor.getString(folderCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
        holder.albumName.setText(folderCursor.getString(folderCursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM)));
        holder.albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), FoldersAudioActivity.class);
                // The id is passed as a string under ContactsHelper.ALBUM_ID_KEY, so the receiving
                // screen must read it back with that key and as a string.
                intent.putExtra(ContactsHelper.ALBUM_ID_KEY, albumId);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folderCursor == null ? 0 : folderCursor.getCount();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        TextView albumName;

        AlbumHolder(View itemView) {
            super(itemView);
            albumName = (TextView) itemView;
        }
    }
}
