/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the video player that draws a streamed video on a target. It keeps the player's state but
 * decodes and draws nothing.
 */
package cn.easyar;

public class VideoPlayer {

    private String path;
    private boolean playing;

    public void open(String path) {
        this.path = path;
    }

    public void play() {
        playing = path != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void close() {
        playing = false;
        path = null;
    }
}
