/*
 * Shows the title of each row of an audio cursor and, on a tap, makes that row's media item the
 * default ringtone. The caller owns the cursor: the adapter never closes or requeries it, and a
 * null cursor counts as zero rows.
 */
package com.tordetix.dialer.icaller.pstr.adapters;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eac.love.icaller.screen.R;

/**
 * One row per track of an album; a tap makes that track the phone's ringtone.
 */
public class FolderAudioAdapter extends RecyclerView.Adapter<FolderAudioAdapter.TrackHolder> {

    private Cursor audioCursor;

    public FolderAudioAdapter(Cursor audioCursor) {
        this.audioCursor = audioCursor;
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, int position) {
        // All rows share one cursor, so it is moved to the bound row before any column is read;
        // the cursor must hold _ID and TITLE, or getColumnIndexOrThrow throws.
        audioCursor.moveToPosition(position);
        // The content URI is built now and captured by the listener, so a tap uses this row even
        // after the cursor has moved on. For example, id 42 gives the external audio URI ending in
        // /42.
        final Uri trackUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                audioCursor.getLong(audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
        holder.trackTitle.setText(audioCursor.getString(audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
        holder.trackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingtoneManager.setActualDefaultRingtoneUri(view.getContext(), RingtoneManager.TYPE_RINGTONE, trackUri);
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioCursor == null ? 0 : audioCursor.getCount();
    }

    static class TrackHolder extends RecyclerView.ViewHolder {
        TextView trackTitle;

        TrackHolder(View itemView) {
            super(itemView);
            trackTitle = (TextView) itemView;
        }
    }
}
