package com.jalvemex.arzhyell.ar;

import cn.easyar.VideoPlayer;

/**
 * A streamed video played on the tracked target: it plays while the target is in view.
 */
public class ARVideo {

    private VideoPlayer player;

    /**
     * Must be called first; onFound, onLost and dispose all use the player it creates.
     */
    public void openStreamingVideo(String url) {
        player = new VideoPlayer();
        player.open(url);
    }

    public void onFound() {
        player.play();
    }

    public void onLost() {
        player.pause();
    }

    public void dispose() {
        player.close();
    }
}
