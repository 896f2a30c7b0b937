/*
 * Backs a grid with one image cell per AppItem, in list order, each showing that item's iconRes;
 * item ids are simply the positions.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eac.love.icaller.screen.R;

import java.util.List;

/**
 * Grid cells of the launch screen: one icon per linked app, in list order.
 */
public class AppGridAdapter extends BaseAdapter {

    private Context context;
    private List<AppItem> appList;

    public AppGridAdapter(Context context, List<AppItem> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only a null convertView inflates item_app, whose
        // root must be an ImageView or the cast fails. The icon is set in both cases, so a reused
        // cell never keeps the previous item's image.
        ImageView icon = (ImageView) convertView;
        if (icon == null) {
            icon = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        icon.setImageResource(appList.get(position).iconRes);
        return icon;
    }
}
