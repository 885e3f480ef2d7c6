/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the image tracker, which follows the targets it was given in the frames.
 */
package cn.easyar;

import java.util.ArrayList;
import java.util.List;

public class ImageTracker {

    private final List<Target> targets = new ArrayList<>();

    public void attachStreamer(CameraFrameStreamer streamer) {
    }

    public void loadTarget(Target target) {
        targets.add(target);
    }

    public void start() {
    }

    public void stop() {
    }
}
