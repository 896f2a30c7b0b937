/*
 * Full-screen start screen. A start button opens MainActivity and finishes this screen, a privacy
 * button opens a web page, and a grid shows linked-app entries whose store links open when the
 * device is online. buildAppList fills the static appList that both the adapter and the click
 * handler read, so a grid position is also a list index. The grid is laid out in two rows by
 * giving it half as many columns as items, rounded up.
 */
package com.tordetix.dialer.icaller.pstr;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.eac.love.icaller.screen.R;

import java.util.ArrayList;
import java.util.List;

public class StartApps extends AppCompatActivity {
    GridView appGrid;
    /**
     * Static, so it outlives the activity; each onCreate replaces it through buildAppList.
     */
    public static List<AppItem> appList;
    AppGridAdapter appAdapter;
    ImageView startButton, privacyButton;

    /**
     * True only when an active network exists and reports itself both available and connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null&& connectivityManager.
                getActiveNetworkInfo().isAvailable() && connectivityManager.
                getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds a new list of 21 entries, each a drawable and a store details link, stores it in the
     * static field and returns it. The order of entries is the order in the grid.
     */
    public List<AppItem> buildAppList() {
        appList = new ArrayList<>();
        appList.add(new AppItem(R.drawable.app1,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app1"));
        appList.add(new AppItem(R.drawable.app2,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app2"));
        appList.add(new AppItem(R.drawable.app3,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app3"));
        appList.add(new AppItem(R.drawable.app4,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app4"));
        appList.add(new AppItem(R.drawable.app5,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app5"));
        appList.add(new AppItem(R.drawable.app6,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app6"));
        appList.add(new AppItem(R.drawable.app7,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app7"));
        appList.add(new AppItem(R.drawable.app8,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app8"));
        appList.add(new AppItem(R.drawable.app9,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app9"));
        appList.add(new AppItem(R.drawable.app10,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app10"));
        appList.add(new AppItem(R.drawable.app11,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app11"));
        appList.add(new AppItem(R.drawable.app12,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app12"));
        appList.add(new AppItem(R.drawable.app13,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app13"));
        appList.add(new AppItem(R.drawable.app14,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app14"));
        appList.add(new AppItem(R.drawable.app15,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app15"));
        appList.add(new AppItem(R.drawable.app16,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app16"));
        appList.add(new AppItem(R.drawable.app17,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app17"));
        appList.add(new AppItem(R.drawable.app18,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app18"));
        appList.add(new AppItem(R.drawable.app19,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app19"));
        appList.add(new AppItem(R.drawable.app20,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app20"));
        appList.add(new AppItem(R.drawable.app21,
                "https://play.google.com/store/apps/details?id=com." +
                        "example.app21"));

        return appList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and fullscreen flags are set before the content view, because
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startapp);
        startButton = (ImageView) findViewById(R.id.iv_start);
        privacyButton = (ImageView) findViewById(R.id.iv_pp);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // finish keeps StartApps off the back stack; MainActivity's back handler starts it
                // again.
                finish();
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The privacy page opens whether or not a network is connected, unlike the grid
                // entries.
                intent.setData(Uri.parse("https://sampleapps.example/privacy-policy/"));
                startActivity(intent);
            }
        });
        appList = buildAppList();
        appGrid = (GridView) findViewById(R.id.startappgrid);
        appAdapter = new AppGridAdapter(this, appList);
        appGrid.setAdapter(appAdapter);
        // Half the item count, rounded up, gives two rows. With 21 items, ceil(10.5) = 11 columns:
        // 11 items in the first row and 10 in the second. Dividing by 2.0 avoids integer division,
        // which would give 10 columns and a third row holding 1 item.
        int appColumns = (int) Math.ceil(appList.size() / 2.0);
        appGrid.setNumColumns(appColumns);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked at tap time; an offline tap only shows a short toast.
                // position indexes appList directly, which matches because the adapter was built
                // on the same list.
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(appList.get(position).getUrl()));
                    startActivity(intent);
                } else {
                    Toast.makeText(StartApps.this, "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
