/*
 * Keeps one app-wide list of UIObserver objects that screens register and remove, and closes them
 * as a group. A plain finish closes every observer's activity and empties the list, a targeted
 * finish closes only the matching activity, and exit finishes everything before ending the
 * process.
 */
package com.jalvemex.arzhyell.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UIPublisher {
    private static UIPublisher publisher;
    public List<UIObserver> list = new ArrayList<>();

    //单例
    private UIPublisher() {
    }

    public static UIPublisher getInstance() {
        if (publisher == null) {
            synchronized (UIPublisher.class) {
                publisher = new UIPublisher();
            }
        }
        return publisher;
    }
    //订阅
    public void subscribe(UIObserver uiObserver) {
        list.add(uiObserver);
    }
    //注销
    public void cancel(UIObserver uiObserver) {
        list.remove(uiObserver);
    }
    //退出
    public void exit() {
        finish();
        System.exit(0);
    }

    //关闭
    public void finish(Activity context) {
        if (list != null) {
            for (UIObserver uiObserver : list) {
                // The list is left unchanged here, so the observer stays registered until cancel
                // is called.
                uiObserver.finish(context);
            }
        }
    }

    public void finish() {
        if (list != null) {
            for (UIObserver uiObserver : list) {
                uiObserver.finish();
            }
        }
        // Cleared after the loop rather than inside it, since removing entries during for-each
        // iteration would throw ConcurrentModificationException.
        list.clear();
    }
}
