package com.tordetix.dialer.icaller.pstr;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the resume calls of an outside ad and app-promotion SDK that no registry serves:
 * each does nothing.
 */
public class ResumeHooks {
    public static void prepare(Activity activity, Context context) {
    }

    public static void update(Activity activity, Context context) {
    }

    public static void refresh(Activity activity, Context context) {
    }
}
