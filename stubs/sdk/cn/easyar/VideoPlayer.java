/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the video player that draws a streamed video on a target. It decodes and draws nothing.
 */
package cn.easyar;

public class VideoPlayer {

    public void open(String path) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void close() {
    }
}
