/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): one frame's results: the tracked targets and the decoded QR text.
 */
package cn.easyar;

import java.util.ArrayList;
import java.util.List;

public class Frame {

    private final List<Target> trackedTargets = new ArrayList<>();
    private String text;

    public List<Target> trackedTargets() {
        return trackedTargets;
    }

    /** Decoded QR text, or null. */
    public String text() {
        return text;
    }
}
