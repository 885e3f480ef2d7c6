/*
 * Sets up app-wide services: sharing platform keys and debug mode when the class loads, then the
 * share API and xUtils in onCreate. AppCtx holds the application context.
 */
package com.jalvemex.arzhyell.application;

import android.app.Application;
import android.content.Context;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import org.xutils.x;

public class MyApplication extends Application {

    public static Context AppCtx;

    static {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.DEBUG = true;
    }

    @Override
    public void onCreate() {
        AppCtx = this;
        super.onCreate();
        UMShareAPI.get(this);
        x.Ext.init(this);
    }
}
