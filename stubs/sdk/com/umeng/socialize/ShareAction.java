/*
 * Stand-in for the Umeng share SDK's share action. open() offers the configured platforms of the
 * display list in a plain list; the chosen share is logged (tag "UMShareAPI") and, as no platform
 * app can be reached here, reported to the listener as an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final List<SHARE_MEDIA> platforms = new ArrayList<>();
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms.clear();
        for (SHARE_MEDIA platform : list) {
            if (PlatformConfig.configured.containsKey(platform)) {
                platforms.add(platform);
            }
        }
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).toString();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(platforms.get(which));
            }
        }).show();
    }

    private void share(SHARE_MEDIA platform) {
        Log.i("UMShareAPI", "share to " + platform.name() + ": " + web.getTitle() + " " + web.toUrl());
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new Throwable(platform + " is not reachable from the stand-in"));
        }
    }
}
