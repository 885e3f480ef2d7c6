/*
 * Checks the cold start from the launcher: the intent the package manager gives for the app opens
 * the loading screen, which shows the version name and then opens the welcome screen.
 */
package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.launch;
import static com.jalvemex.arzhyell.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.jalvemex.arzhyell.activity.LoadingActivity;
import com.jalvemex.arzhyell.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void launcherShowsVersionThenGoesOn() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        LoadingActivity loading = launch(launcher);
        assertEquals("当前版本：1.0.0",
                ((TextView) loading.findViewById(R.id.ll_tv_app_version_name)).getText().toString());
        // Fresh preferences mean first use, so the next screen is the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
