package com.jalvemex.arzhyell.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalvemex.arzhyell.R;

/**
 * First-use screen. Leaving it marks the app as used, so the next start goes past it.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_welcome_layout);
        findViewById(R.id.welcome_activity_start_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the flag is stored before MainActivity starts. Any tap
        // on the start button marks the app used.
        getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE).edit()
                .putBoolean(IS_FIRST_USE, false).commit();
        startActivityWithFinish(MainActivity.class);
    }
}
