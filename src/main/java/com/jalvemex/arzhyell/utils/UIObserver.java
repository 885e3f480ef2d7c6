/*
 * Holds one Activity so a publisher can close it, either unconditionally or only when a given
 * activity matches the held one, and can then end the process.
 */
package com.jalvemex.arzhyell.utils;

import android.app.Activity;

public class UIObserver {
    private Activity activity;


    public UIObserver(Activity context) {
        this.activity=context;
    }

    public void finish(){
        if (activity!=null){
            activity.finish();
        }
    }
    public void finish(Activity context){
        if (context.equals(activity)){
            context.finish();
        }
    }
    public void finishWithExit(){
        finish();
        System.exit(0);
    }
}
