package com.tordetix.dialer.icaller.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.eac.love.icaller.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAppsTest {

    @Test
    public void gridOfLinkedAppsOpensLinksStartAndPrivacy() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the grid is read.
        StartApps activity = Robolectric.buildActivity(StartApps.class).setup().get();
        GridView grid = activity.appGrid;
        assertEquals(21, grid.getChildCount());
        assertEquals(11, grid.getNumColumns());
        // With 21 apps in 11 columns, the first row is full (cells 0 to 10 share a top) and cell
        // 11 opens a second row of 10.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(10).getTop());
        assertTrue(grid.getChildAt(11).getTop() > grid.getChildAt(10).getTop());
        assertEquals(R.drawable.app21, shadowOf(((ImageView) grid.getChildAt(20)).getDrawable()).getCreatedFromResId());

        // Position 2 is the third app, so its store link ends in app3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app3", link.getDataString());

        activity.findViewById(R.id.iv_pp).performClick();
        assertEquals("https://sampleapps.example/privacy-policy/", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.iv_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapWithoutNetworkSaysNoInternet() {
        StartApps activity = Robolectric.buildActivity(StartApps.class).setup().get();
        // A null active network makes the tap show a toast and start nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GridView grid = activity.appGrid;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
