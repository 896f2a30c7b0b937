package com.tordetix.dialer.icaller.pstr;

import android.content.Context;

/**
 * Stand-in for the start call of an outside ad and app-promotion SDK that no registry serves:
 * registers nothing.
 */
public class AppRegistry {
    public static void register(Context context, String appId, String appName) {
    }
}
