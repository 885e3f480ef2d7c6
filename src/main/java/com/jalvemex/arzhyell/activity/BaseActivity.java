/*
 * Base screen that other activities extend: it sets a shared frame layout, and subclasses put
 * their own layout inside it with setView after calling super.onCreate. It subscribes a UIObserver
 * to the UIPublisher singleton in onCreate and cancels it in onDestroy, and offers helpers for one
 * reused toast, screen metrics, trimmed input text and starting other screens.
 */
package com.jalvemex.arzhyell.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.utils.Definition;
import com.jalvemex.arzhyell.utils.UIObserver;
import com.jalvemex.arzhyell.utils.UIPublisher;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements Definition {

    private LinearLayout baseLlAddview;

    /**
     * Static, so it is shared across all activities; a new message replaces the text of the
     * existing toast rather than queueing another.
     */
    private static Toast toast;

    private DisplayMetrics metrics;

    public Context mContext;

    private UIObserver uiObserver;

    //手机屏幕的宽度
    public int width;
    //手机屏幕的高度
    public int height;
    //手机屏幕的密度
    public float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        x.view().inject(this);
        uiObserver = new UIObserver(this);

        // On API 19 and above the window is laid under a translucent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Subclass layouts go into this container, so setView only works after this line has run.
        baseLlAddview = (LinearLayout) findViewById(R.id.ll_base_addview);

        UIPublisher.getInstance().subscribe(uiObserver);
        mContext = this;
    }

    public void setView(int layoutId) {
        // Inflating with no parent drops the root's layout_ attributes, so the view gets the
        // LinearLayout's default params.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        baseLlAddview.addView(view);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIPublisher.getInstance().cancel(uiObserver);
    }

    /**
     * Measures the default display once and caches it, filling width, height and density as it
     * does; those fields stay 0 until this is first called.
     */
    public DisplayMetrics getDisplayMetrics() {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            width = metrics.widthPixels;
            height = metrics.heightPixels;
            density = metrics.density;
        }
        return metrics;
    }

    /**
     * toast 提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                // The toast is created with the application's context, so it holds no screen, and
                // later calls reuse it.
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    /**
     * toast 提示
     *
     * @param resId
     */
    public void showToast(int resId) {
        // getString throws for an unknown id; an empty string shows nothing.
        if (!TextUtils.isEmpty(mContext.getResources().getString(resId))) {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), getResources().getString(resId), Toast.LENGTH_SHORT);
            } else {
                toast.setText(getResources().getString(resId));
            }
            toast.show();
        }
    }


    public String getTrimString(EditText view) {
        return view.getText().toString().trim();
    }

    public void startActivity(Class<?> cls) {
        // Uses the base context and adds no extras; startActivityWithFinish also closes this
        // screen.
        Intent intent = new Intent(getBaseContext(), cls);
        startActivity(intent);
    }

    public void startActivityWithFinish(Class<?> cls) {
        Intent intent = new Intent(getBaseContext(), cls);
        startActivity(intent);
        finish();
    }
}
