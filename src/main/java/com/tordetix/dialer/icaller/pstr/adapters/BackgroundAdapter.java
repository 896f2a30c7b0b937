/*
 * Shows call screen backgrounds as tappable images, one per drawable resource id in the given
 * list, in list order. A tap writes the tapped position through ScreenPrefs, so position n stands
 * for the n-th id in the list, counted from 0.
 */
package com.tordetix.dialer.icaller.pstr.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eac.love.icaller.screen.R;
import com.tordetix.dialer.icaller.pstr.utils.ScreenPrefs;

import java.util.ArrayList;

/**
 * Shows each call screen background; a tap stores its position as the chosen background index.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {

    private ArrayList<Integer> backgroundIds;

    public BackgroundAdapter(ArrayList<Integer> backgroundIds) {
        this.backgroundIds = backgroundIds;
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final BackgroundHolder holder, int position) {
        holder.backgroundImage.setImageResource(backgroundIds.get(position));
        // The position is read when the image is tapped, not captured when the row is bound, so a
        // holder that is later rebound to another row stores the row it shows at tap time.
        holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored as a string: both call screens read it back with Integer.parseInt.
                ScreenPrefs.writeString(view.getContext(), ScreenPrefs.BG_INDEX_KEY, String.valueOf(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgroundIds.size();
    }

    static class BackgroundHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;

        BackgroundHolder(View itemView) {
            super(itemView);
            // The root view of item_background must itself be the ImageView, or this cast fails.
            backgroundImage = (ImageView) itemView;
        }
    }
}
