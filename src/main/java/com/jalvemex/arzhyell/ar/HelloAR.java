package com.jalvemex.arzhyell.ar;

import android.content.Context;
import android.content.Intent;

import com.jalvemex.arzhyell.utils.LogUtils;

import java.util.List;

import cn.easyar.CameraDevice;
import cn.easyar.CameraFrameStreamer;
import cn.easyar.CloudRecognizer;
import cn.easyar.Frame;
import cn.easyar.ImageTracker;
import cn.easyar.QRCodeScanner;
import cn.easyar.Target;

/**
 * Camera, image tracker with cloud recognition, and QR scanner. Each frame, a newly tracked target
 * is acted on once (until active_target is reset to 0), and in QR mode decoded URLs are handed on.
 * <p>
 * A target's meta is "kind:url", kind being video (play url on the target), web (show url in the
 * web dialog) or shop (open url in a browser), e.g. "web:https://web.app.example/a.html".
 * Results reach HelloARActivity as the broadcast "BROADCAST_ACTION" with extra name = WEB,
 * WEBPAUSE, WEBSHOP or WEBOUT.
 */
public class HelloAR {

    public ARVideo video;
    /**
     * runtimeID of the target last acted on; 0 means none, so the next target is acted on.
     */
    public int active_target = 0;
    /**
     * runtimeID tracked in the current frame, 0 when nothing is tracked.
     */
    public int tracked_target = 0;

    private final Context context;
    private CameraDevice camera;
    private CameraFrameStreamer streamer;
    private ImageTracker tracker;
    private CloudRecognizer cloudRecognizer;
    private QRCodeScanner qrScanner;

    public HelloAR(Context context) {
        this.context = context;
    }

    public boolean initialize(String cloudServer, String cloudKey, String cloudSecret) {
        camera = new CameraDevice();
        streamer = new CameraFrameStreamer();
        streamer.attachCamera(camera);
        tracker = new ImageTracker();
        tracker.attachStreamer(streamer);
        cloudRecognizer = new CloudRecognizer();
        cloudRecognizer.attachStreamer(streamer);
        cloudRecognizer.open(cloudServer, cloudKey, cloudSecret, new CloudRecognizer.Callback() {
            @Override
            public void onRecognized(boolean status, List<Target> targets) {
                // Targets are loaded whether or not recognition succeeded; a failure is only
                // logged.
                if (!status) {
                    LogUtils.e("HelloAR", "cloud recognition unavailable");
                }
                for (Target target : targets) {
                    tracker.loadTarget(target);
                }
            }
        });
        qrScanner = new QRCodeScanner();
        qrScanner.attachStreamer(streamer);
        // Returns false when the camera could not be opened.
        return camera.open();
    }

    public void start() {
        // Started from the camera up to its consumers; stop runs in reverse.
        camera.start();
        streamer.start();
        tracker.start();
        cloudRecognizer.start();
        qrScanner.start();
    }

    public void stop() {
        qrScanner.stop();
        cloudRecognizer.stop();
        tracker.stop();
        streamer.stop();
        camera.stop();
    }

    public void dispose() {
        // Any playing video is closed before the camera.
        if (video != null) {
            video.dispose();
            video = null;
        }
        camera.close();
    }

    /**
     * Called for every frame drawn.
     */
    public void render() {
        Frame frame = streamer.peek();
        // Utils.isAR false means QR mode: frames are only scanned for text.
        if (!Utils.isAR) {
            if (frame.text() != null) {
                onQRCode(frame.text());
            }
        } else if (frame.trackedTargets().isEmpty()) {
            // Pauses only on the frame a target is lost, not on every empty frame.
            if (tracked_target != 0 && video != null) {
                video.onLost();
            }
            tracked_target = 0;
        } else {
            // Only the first tracked target is acted on.
            Target target = frame.trackedTargets().get(0);
            onTarget(target.runtimeID(), target.meta());
        }
    }

    /**
     * A target tracked in this frame.
     */
    public void onTarget(int runtimeID, String meta) {
        tracked_target = runtimeID;
        // The same target again only resumes its video; nothing is broadcast twice.
        if (runtimeID == active_target) {
            if (video != null) {
                video.onFound();
            }
            return;
        }
        int colon = meta.indexOf(':');
        // Meta without a colon is ignored and does not become the active target, so it is checked
        // again each frame.
        if (colon < 0) {
            return;
        }
        active_target = runtimeID;
        Utils.arResult = meta;
        String kind = meta.substring(0, colon);
        String url = meta.substring(colon + 1);
        if ("video".equals(kind)) {
            Utils.videoUrl = url;
            if (video != null) {
                // Only one video at a time; the old player is closed before the new one opens.
                video.dispose();
            }
            video = new ARVideo();
            video.openStreamingVideo(url);
            video.onFound();
            // WEBPAUSE is sent so the receiver pauses its web view while the video plays.
            send("WEBPAUSE", null, null);
        } else if ("web".equals(kind)) {
            Utils.webUrl = url;
            send("WEB", null, null);
        } else if ("shop".equals(kind)) {
            send("WEBSHOP", "WEBOUT_URL", url);
        }
    }

    /**
     * QR text decoded in this frame: a URL not handed on yet goes to the browser.
     */
    public void onQRCode(String text) {
        // Text equal to the last result is skipped, so a code held in view is sent once, not once
        // per frame. Only http and https links are handed on.
        if (!Utils.isAR && !text.equals(Utils.arResult)
                && (text.startsWith("http://") || text.startsWith("https://"))) {
            Utils.arResult = text;
            send("WEBOUT", "URL", text);
        }
    }

    private void send(String name, String key, String url) {
        Intent intent = new Intent("BROADCAST_ACTION");
        // The package restricts delivery to this app's receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("name", name);
        if (key != null) {
            intent.putExtra(key, url);
        }
        context.sendBroadcast(intent);
    }
}
