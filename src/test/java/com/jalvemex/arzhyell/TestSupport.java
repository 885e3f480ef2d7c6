package com.jalvemex.arzhyell;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start command share: the backend stand-in, running the main looper while
 * the network answers, following the screens the app starts, and reading what a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // The tests write the login token into this preferences file.
        return app().getSharedPreferences("com.jalvemex.arzhyell_system_config", Context.MODE_PRIVATE);
    }

    /** Starts the backend stand-in once per JVM. */
    public static void backend() {
        BackendServer.start();
    }

    /** Runs the main looper (advancing its clock) until done holds; false after 15 s. */
    public static boolean idleUntil(BooleanSupplier done) {
        // The 15 s limit is wall-clock time, not looper time. Callers that ignore the false result
        // fail later, at their asserts.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock by 50 ms, running posted and delayed messages
            // that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The pause gives background threads, such as network calls, time to post their
                // results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper for the given time of its clock. */
    public static void idle(long millis) {
        // Runs in whole 50 ms steps, rounding up: idle(3000) is 60 steps and idle(30) is one.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs what with the network down: every HTTPS connection goes to a proxy port that refuses it. */
    public static void offline(Runnable what) {
        // These are JVM-wide settings, so they also affect HTTPS opened on other threads while
        // what runs. Plain HTTP is not affected.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            what.run();
        } finally {
            // Cleared even if what throws, so later tests are back online.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** The intent of the next screen the app starts (null after 15 s). */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. An earlier start that has not been
        // read yet comes back before newer ones.
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        // A screen that never started fails here as an assertion, not as a NullPointerException
        // further on.
        assertNotNull("no screen was started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(app(), cls));
    }

    /** The texts of the visible TextViews (and EditTexts) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false if this view or any ancestor is hidden, so hidden subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What the backend stand-in shows a user outside the app: "captcha" or "outbox" of a phone. */
    public static String stub(String what, String phone) throws Exception {
        // phone goes into the query as given, with no URL encoding.
        return call("/stub/" + what + "?phone=" + phone).getString("data");
    }

    /** Asks the backend stand-in directly (not through the app), as another client would. */
    public static JSONObject call(String pathAndQuery) throws Exception {
        return JSON.parseObject(new String(get(pathAndQuery), StandardCharsets.UTF_8));
    }

    public static byte[] get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("https://api.example" + pathAndQuery).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Registers a user directly with the backend stand-in; returns the token. */
    public static String register(String phone, String password) throws Exception {
        get("/api/sms/regpic?phone=" + phone);
        // Order matters. The captcha is read only after the picture request, and the code from the
        // outbox only after codesend.
        call("/api/sms/codesend?type=1&phone=" + phone + "&code=" + stub("captcha", phone));
        return call("/api/user/reg?phone=" + phone + "&password=" + password + "&code=" + stub("outbox", phone))
                .getString("data");
    }
}
