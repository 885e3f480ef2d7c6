/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the frame streamer, which hands the trackers the camera's frames. With no camera every
 * frame is empty.
 */
package cn.easyar;

public class CameraFrameStreamer {

    /**
     * The camera is ignored here; EasyAR's streamer takes its frames from the attached camera.
     */
    public void attachCamera(CameraDevice camera) {
    }

    public void start() {
    }

    public void stop() {
    }

    /** The newest frame: what the trackers found in it. */
    public Frame peek() {
        return new Frame();
    }
}
