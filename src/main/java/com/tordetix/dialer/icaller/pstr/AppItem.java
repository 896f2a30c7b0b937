/*
 * One entry in the linked-apps grid: a drawable resource id for its icon and the store link opened
 * when it is tapped.
 */
package com.tordetix.dialer.icaller.pstr;

public class AppItem {
    public int iconRes;
    public String url;

    AppItem(int icon, String url) {
        this.iconRes = icon;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
