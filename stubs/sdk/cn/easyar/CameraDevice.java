/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the camera. There is no camera here, so it never opens.
 */
package cn.easyar;

public class CameraDevice {

    public boolean open() {
        return false;
    }

    public boolean start() {
        return false;
    }

    public void stop() {
    }

    public void close() {
    }
}
