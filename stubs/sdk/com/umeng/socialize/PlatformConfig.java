/*
 * Stand-in for the Umeng share SDK: keeps the app keys of the platforms the app shares to.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    static final Map<SHARE_MEDIA, String> configured = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * Umeng keeps the secret too; this stub drops it.
     */
    public static void setWeixin(String appId, String appSecret) {
        configured.put(SHARE_MEDIA.WEIXIN, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        configured.put(SHARE_MEDIA.QQ, appId);
    }
}
