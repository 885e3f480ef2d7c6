/*
 * Tests the scan screen by launching HelloARActivity and calling the HelloAR inside its GLView
 * directly with target ids, target texts and QR texts. A target text carries a kind prefix, web:,
 * video: or shop:, before its address, and the tests check where each kind ends up: the web
 * dialog, the video overlay or a browser intent. The mode and the results live in static fields of
 * Utils, so setUp resets them before each launch, and tests read webUrl and videoUrl from there.
 */
package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.idle;
import static com.jalvemex.arzhyell.TestSupport.launch;
import static com.jalvemex.arzhyell.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvemex.arzhyell.ar.GLView;
import com.jalvemex.arzhyell.ar.HelloAR;
import com.jalvemex.arzhyell.ar.HelloARActivity;
import com.jalvemex.arzhyell.ar.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The AR / QR scan screen. The engine's licence check refuses here, so the tests hand HelloAR the
 * targets and QR texts that its frames would carry.
 */
@RunWith(RobolectricTestRunner.class)
public class ArScanTest {

    private HelloARActivity screen;
    private HelloAR helloAR;

    @Before
    public void setUp() {
        // Statics keep their values from one screen to the next, so the mode and last result are
        // set before the screen reads them on launch.
        Utils.isAR = true;
        Utils.arResult = "";
        screen = launch(HelloARActivity.class);
        // HelloAR is reached through the GLView placed as the first child of the preview
        // container.
        helloAR = ((GLView) ((ViewGroup) screen.findViewById(R.id.preview)).getChildAt(0)).helloAR;
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Reads the current text colour, the visible sign of which mode tab is selected.
     */
    private int colour(int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    /** A browser is installed for web addresses. */
    private static void installBrowser(String url) {
        // Registers a resolving activity for ACTION_VIEW of this exact url, so the browser intent
        // the screen starts resolves in the test's package manager.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void opensWithTheViewfinderAndSwitchesBetweenArAndQr() {
        // On open the viewfinder and mode switch show, the close button is hidden, and the AR tab
        // carries the selected colour.
        assertEquals(View.VISIBLE, visibility(R.id.hello_ar_view_finder));
        assertEquals(View.VISIBLE, visibility(R.id.hello_ar_activity_switch_lay));
        assertEquals(View.GONE, visibility(R.id.hello_ar_cloose_iv));
        int selected = screen.getResources().getColor(R.color.main_style_color);
        int other = screen.getResources().getColor(R.color.text_white);
        assertEquals(selected, colour(R.id.hello_ar_activity_ar_tv));

        // Each tab flips the static Utils.isAR and swaps the two colours.
        screen.findViewById(R.id.hello_ar_activity_qr_lay).performClick();
        assertFalse(Utils.isAR);
        assertEquals(selected, colour(R.id.hello_ar_activity_qr_tv));
        assertEquals(other, colour(R.id.hello_ar_activity_ar_tv));
        screen.findViewById(R.id.hello_ar_activity_ar_lay).performClick();
        assertTrue(Utils.isAR);
        assertEquals(selected, colour(R.id.hello_ar_activity_ar_tv));
    }

    @Test
    public void aWebTargetShowsItsPageInTheWebDialog() {
        // idle lets the work that onTarget posts to the main thread run before the dialog is
        // checked.
        helloAR.onTarget(1, "web:https://web.app.example/a.html");
        idle(100);
        assertEquals("https://web.app.example/a.html", Utils.webUrl);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_web_view);
        assertEquals("https://web.app.example/a.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aVideoTargetPlaysUntilTheCloseButtonBringsTheScanBack() {
        // A video target hides the viewfinder and mode switch and shows only the close button
        // while helloAR.video is set.
        helloAR.onTarget(2, "video:https://web.app.example/v.mp4");
        idle(100);
        assertEquals("https://web.app.example/v.mp4", Utils.videoUrl);
        assertNotNull(helloAR.video);
        assertEquals(View.VISIBLE, visibility(R.id.hello_ar_cloose_iv));
        assertEquals(View.GONE, visibility(R.id.hello_ar_activity_switch_lay));
        assertEquals(View.GONE, visibility(R.id.hello_ar_view_finder));

        // Closing reverses that and clears both the video and active_target, so the same target
        // can fire again.
        screen.findViewById(R.id.hello_ar_cloose_iv).performClick();
        assertEquals(View.GONE, visibility(R.id.hello_ar_cloose_iv));
        assertEquals(View.VISIBLE, visibility(R.id.hello_ar_view_finder));
        assertNull(helloAR.video);
        assertEquals(0, helloAR.active_target);
    }

    @Test
    public void aShopTargetIsHandedToTheBrowserOnceUntilReset() {
        installBrowser("https://web.app.example/shop.html");
        helloAR.onTarget(3, "shop:https://web.app.example/shop.html");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://web.app.example/shop.html", view.getDataString());

        // The same target id again starts nothing, because active_target still holds 3; resetting
        // it to 0 lets the same target open the browser once more.
        helloAR.onTarget(3, "shop:https://web.app.example/shop.html");
        idle(100);
        assertNull(shadowOf(app()).getNextStartedActivity());
        helloAR.active_target = 0;
        helloAR.onTarget(3, "shop:https://web.app.example/shop.html");
        assertEquals("https://web.app.example/shop.html", nextStarted().getDataString());
    }

    @Test
    public void withoutTheStockBrowserTheSystemOffersItsChoiceOfBrowsers() {
        String url = "https://web.app.example/shop.html";
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ResolverActivity";
        // Only the system resolver answers the url, and checkActivities(true) makes starting an
        // unresolvable intent fail, so the test sees whether the screen starts a plain implicit
        // intent.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), chooser);
        shadowOf(app()).checkActivities(true);
        helloAR.onTarget(3, "shop:" + url);
        Intent view = nextStarted();
        assertNotNull("the link was not opened", view);
        // With no component set, the system rather than the app picks the browser.
        assertNull(view.getComponent());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void aQrUrlIsHandedToTheBrowserInQrModeOnly() {
        installBrowser("https://web.app.example/qr.html");
        // In AR mode a QR text is ignored and no activity starts.
        helloAR.onQRCode("https://web.app.example/qr.html");
        idle(100);
        assertNull(shadowOf(app()).getNextStartedActivity());

        screen.findViewById(R.id.hello_ar_activity_qr_lay).performClick();
        // In QR mode a text that is not a link starts nothing, so the next started intent must be
        // the one for the url.
        helloAR.onQRCode("not a link");
        helloAR.onQRCode("https://web.app.example/qr.html");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://web.app.example/qr.html", view.getDataString());
    }
}
