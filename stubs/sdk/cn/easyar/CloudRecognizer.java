/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the cloud recogniser. Without a licence and the cloud it recognises nothing, and it says
 * so to the callback.
 */
package cn.easyar;

import java.util.Collections;
import java.util.List;

public class CloudRecognizer {

    public interface Callback {
        /** status true when the cloud was reached; targets are the newly recognised ones. */
        void onRecognized(boolean status, List<Target> targets);
    }

    private Callback callback;

    public void attachStreamer(CameraFrameStreamer streamer) {
    }

    /**
     * Server, key and secret are ignored; EasyAR uses them to reach its cloud recognition service.
     */
    public void open(String server, String appKey, String appSecret, Callback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.onRecognized(false, Collections.<Target>emptyList());
    }

    public void stop() {
    }
}
