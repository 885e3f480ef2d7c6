/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the QR code scanner; its results come in the frames.
 */
package cn.easyar;

public class QRCodeScanner {

    public void attachStreamer(CameraFrameStreamer streamer) {
    }

    public void start() {
    }

    public void stop() {
    }
}
