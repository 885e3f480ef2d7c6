/*
 * Process-wide static state that HelloARActivity and WebViewDialog read and reset; these defaults
 * apply until assigned.
 */
package com.jalvemex.arzhyell.ar;

public class Utils {

    public static String videoUrl = "";         // AR播放的网络视频
    public static String arResult = "";
    public static String webUrl = "";           // 网页弹窗加载的地址
    public static boolean isVideoPlaying = false;   // 视频是否正在播放
    public static boolean isAR = true;  // 是AR还是QR

}
