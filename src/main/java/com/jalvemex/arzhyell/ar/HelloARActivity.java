/*
 * Runs a portrait camera screen that switches between AR and QR scanning. It draws through a
 * GLView built with the cloud recognition settings after the EasyAR engine is initialized with its
 * license key. The QR tab, the close icon and onPause tear down any playing video and clear the
 * recognition state held on glView.helloAR and in the static Utils fields, which this class shares
 * with WebViewDialog. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * takes commands through its "name" extra. These commands show or hide the web dialog, swap to the
 * close-icon layout, or open a URL outside the app.
 */
package com.jalvemex.arzhyell.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.easyar.Engine;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.BaseActivity;
import com.jalvemex.arzhyell.utils.LogUtils;

public class HelloARActivity extends BaseActivity {

    private static String key = "YOUR_EASYAR_LICENSE_KEY";
    private static String cloud_server_address = "YOUR_CLOUD_SERVER_ADDRESS";
    private static String cloud_key = "YOUR_CLOUD_KEY";
    private static String cloud_secret = "YOUR_CLOUD_SECRET";

    private WebViewDialog mWebDialog;
    private GLView glView;
    private LinearLayout mSwLay, mQrLay, mArLay;
    private TextView mArTv, mQrTv;
    private ImageView mCloseIv;
    private ViewfinderView mScanView;
    private MyBroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_ar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A failed initialization is only logged; the screen still builds and adds the GLView.
        if (!Engine.initialize(this, key)) {
            LogUtils.e("HelloAR", "Initialization Failed.");
        }

        mWebDialog = new WebViewDialog(this);

        glView = new GLView(this, cloud_server_address, cloud_key, cloud_secret);
        ViewGroup preview = (ViewGroup) findViewById(R.id.preview);
        preview.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mArTv = (TextView) findViewById(R.id.hello_ar_activity_ar_tv);
        mQrTv = (TextView) findViewById(R.id.hello_ar_activity_qr_tv);
        mArLay = (LinearLayout) findViewById(R.id.hello_ar_activity_ar_lay);
        mQrLay = (LinearLayout) findViewById(R.id.hello_ar_activity_qr_lay);

        mArLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume reads this flag back to recolor the tabs when the screen returns.
                Utils.isAR = true;
                mArTv.setTextColor(getResources().getColor(R.color.main_style_color));
                mQrTv.setTextColor(getResources().getColor(R.color.text_white));
            }
        });

        mQrLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.isAR = false;
                mQrTv.setTextColor(getResources().getColor(R.color.main_style_color));
                mArTv.setTextColor(getResources().getColor(R.color.text_white));
                // video is null when nothing is playing; the NullPointerException from onLost is
                // swallowed so the reset below still runs. The same reset appears in the close
                // icon and in onPause.
                try {
                    glView.helloAR.video.onLost();
                    glView.helloAR.video.dispose();
                } catch (Exception e) {
                }
                // Dropping the video reference and zeroing both target fields, together with the
                // Utils result and URL, leaves no recognition state from before the switch.
                glView.helloAR.video = null;
                glView.helloAR.active_target = 0;
                glView.helloAR.tracked_target = 0;
                Utils.arResult = "";
                Utils.videoUrl = "";
            }
        });

        mSwLay = (LinearLayout) findViewById(R.id.hello_ar_activity_switch_lay);
        mSwLay.setVisibility(View.VISIBLE);
        mScanView = (ViewfinderView) findViewById(R.id.hello_ar_view_finder);
        mScanView.setVisibility(View.VISIBLE);

        mCloseIv = (ImageView) findViewById(R.id.hello_ar_cloose_iv);
        // The close icon stays hidden until a WEBPAUSE broadcast shows it in place of the tab bar
        // and scan frame.
        mCloseIv.setVisibility(View.GONE);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing restores the scanning layout that WEBPAUSE hid and stops the playing
                // video.
                mCloseIv.setVisibility(View.GONE);
                mSwLay.setVisibility(View.VISIBLE);
                mScanView.setVisibility(View.VISIBLE);

                try {
                    glView.helloAR.video.onLost();
                    glView.helloAR.video.dispose();
                } catch (Exception e) {
                }
                glView.helloAR.video = null;
                glView.helloAR.active_target = 0;
                glView.helloAR.tracked_target = 0;
                Utils.arResult = "";
                Utils.videoUrl = "";
            }
        });

        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Commands reach this screen only under this one action; the receiver tells them apart by
        // the "name" extra.
        intentFilter.addAction("BROADCAST_ACTION");
        // From Android 13 a receiver needs an export flag; not exported means only this app can
        // send BROADCAST_ACTION to it. Before that, the signature permission does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter, BROADCAST_PERMISSION, null);
        }

    }

    /**
     * Resolves with MATCH_DEFAULT_ONLY. With no default app chosen, the result is the system
     * chooser, whose package is "android", so the method returns false.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return !"android".equals(ri.activityInfo.packageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
        // Each resume shows the tabs and scan frame again and recolors the tabs from Utils.isAR,
        // which may have changed while the screen was away.
        mSwLay.setVisibility(View.VISIBLE);
        mScanView.setVisibility(View.VISIBLE);

        if (Utils.isAR){
            mArTv.setTextColor(getResources().getColor(R.color.main_style_color));
            mQrTv.setTextColor(getResources().getColor(R.color.text_white));
        }else{
            mQrTv.setTextColor(getResources().getColor(R.color.main_style_color));
            mArTv.setTextColor(getResources().getColor(R.color.text_white));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (glView != null) {
            glView.onPause();
        }

        // Leaving the screen puts it back to the scanning layout, ends any video and closes the
        // web dialog, so a later resume starts from the scan state.
        mCloseIv.setVisibility(View.GONE);
        mSwLay.setVisibility(View.VISIBLE);
        mScanView.setVisibility(View.VISIBLE);
        try {
            glView.helloAR.video.onLost();
            glView.helloAR.video.dispose();
        } catch (Exception e) {
        }
        glView.helloAR.video = null;
        glView.helloAR.active_target = 0;
        glView.helloAR.tracked_target = 0;
        Utils.arResult = "";
        Utils.videoUrl = "";

        mWebDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the shared playing flag is cleared on
        // the way out.
        unregisterReceiver(mBroadcastReceiver);
        Utils.isVideoPlaying = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // The web dialog is closed after the inherited back handling runs.
        super.onBackPressed();
        mWebDialog.dismiss();
    }

    private interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The command is the "name" extra: WEB shows the dialog and WEBPAUSE swaps to the
            // close-icon layout. WEBSHOP and WEBOUT open a URL outside the app, and other names do
            // nothing.
            String name = intent.getStringExtra("name");
            if (name.equals("WEB")) {
                mCloseIv.setVisibility(View.GONE);
                mSwLay.setVisibility(View.VISIBLE);
                mScanView.setVisibility(View.VISIBLE);
                // showDialog loads Utils.webUrl, so that field must be set before WEB is sent.
                mWebDialog.showDialog();
            } else if (name.equals("WEBPAUSE")) {
                // The dialog closes, and the close icon replaces the tab bar and scan frame until
                // the user taps it.
                mWebDialog.dismiss();
                mCloseIv.setVisibility(View.VISIBLE);
                mSwLay.setVisibility(View.GONE);
                mScanView.setVisibility(View.GONE);
            } else if (name.equals("WEBSHOP")) {
                mWebDialog.dismiss();
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    // WEBSHOP reads the address from the WEBOUT_URL extra, and WEBOUT reads it
                    // from URL. In both, a failure to parse or to start the view is caught and
                    // only printed.
                    Uri content_url = Uri.parse(intent.getStringExtra("WEBOUT_URL"));
                    Utils.arResult = "";
                    mCloseIv.setVisibility(View.GONE);
                    mSwLay.setVisibility(View.VISIBLE);
                    mScanView.setVisibility(View.VISIBLE);
                    intent1.setData(content_url);
                    // With no chosen app, the stock browser is named directly; where it is not
                    // installed, the system offers its choice of browsers.
                    if (!hasPreferredApplication(HelloARActivity.this, intent1)) {
                        intent1.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (getPackageManager().resolveActivity(intent1, 0) == null) {
                            // Clearing the component drops the browser name, so the intent
                            // resolves by its action and data alone.
                            intent1.setComponent(null);
                        }
                    }
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (name.equals("WEBOUT")) {
                mWebDialog.dismiss();
                mCloseIv.setVisibility(View.GONE);
                mSwLay.setVisibility(View.VISIBLE);
                mScanView.setVisibility(View.VISIBLE);
                try {
                    Intent intent1 = new Intent();
                    intent1.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(intent.getStringExtra("URL"));
                    intent1.setData(content_url);
                    if (!hasPreferredApplication(HelloARActivity.this, intent1)) {
                        intent1.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        if (getPackageManager().resolveActivity(intent1, 0) == null) {
                            intent1.setComponent(null);
                        }
                    }
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
