package com.jalvemex.arzhyell;

import static com.jalvemex.arzhyell.TestSupport.app;
import static com.jalvemex.arzhyell.TestSupport.idleUntil;
import static com.jalvemex.arzhyell.TestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.jalvemex.arzhyell.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test; see README): runs the app from its launcher screen against the
 * backend stand-in and, for each screen reached, prints its name and visible texts and writes a
 * PNG of it to target/screens/. -Dlocation=lng,lat gives the device a location fix. On the
 * first-use screen it taps the start button, as a new user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Toasts already printed, so each screen prints only a toast shown since the previous screen.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        // The main screen decodes its pictures on many xutils threads at once; when the process's
        // first decode runs there, Robolectric's native graphics set-up can hang or abort the JVM.
        // One decode here, on the main thread, does that set-up first.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
        BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size());
        String location = System.getProperty("location");
        // The value is "longitude,latitude". Without a comma no fix is given, and a non-number
        // throws NumberFormatException.
        if (location != null && location.contains(",")) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(Double.parseDouble(location.split(",")[0]));
            fix.setLatitude(Double.parseDouble(location.split(",")[1]));
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        }
        // The launcher screen. null ends the run at once.
        Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Capped at 8 screens, so a chain of screens that loops still ends.
        for (int screen = 1; next != null && screen <= 8; screen++) {
            Activity activity = TestSupport.launch(next);
            final Intent[] started = new Intent[1];
            // Waits up to 15 s for the screen to start another one by itself.
            idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
            show(activity, screen);
            // The first-use screen does not move on by itself, so its start button is tapped.
            if (started[0] == null && activity instanceof WelcomeActivity) {
                System.out.println("   (tap 立即体验)");
                activity.findViewById(R.id.welcome_activity_start_tv).performClick();
                started[0] = shadowOf(app()).getNextStartedActivity();
            }
            // null, meaning nothing was started, ends the run.
            next = started[0];
        }
    }

    private void show(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + screen + ". " + activity.getClass().getSimpleName() + ": " + texts(decor));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        // createBitmap throws on a zero width or height, so a screen not yet laid out still gets a
        // 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png);
    }
}
