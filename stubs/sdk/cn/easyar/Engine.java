/*
 * Stand-in for the EasyAR SDK (not served by any registry; a camera device, renderer and cloud
 * recogniser that cannot run here): the licence check, which always refuses.
 */
package cn.easyar;

import android.app.Activity;

public class Engine {

    /** Checks the licence key; the stand-in accepts none. */
    public static boolean initialize(Activity activity, String key) {
        return false;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
