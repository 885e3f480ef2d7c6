/*
 * Shows no screen of its own. It builds a geo: URI from the "lng" and "lat" extras, puts latitude
 * first, and repeats the point as the query so map apps drop a pin there. It shows a toast when no
 * app can handle the URI, and finishes either way. Missing extras default to 0, which gives the
 * point 0.0,0.0.
 */
package com.jalvemex.arzhyell.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Navigation: hands the destination (extras "lng" and "lat") on to a map app.
 */
public class DaoHangActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double lng = getIntent().getDoubleExtra("lng", 0);
        double lat = getIntent().getDoubleExtra("lat", 0);
        // For example, lat 23.1 and lng 113.3 give "geo:23.1,113.3?q=23.1,113.3".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("未找到可用的地图应用");
        }
        finish();
    }
}
