/*
 * Mutable static fields act as app-wide shared state: the current city and region with default
 * values, coordinates, a preferences handle and the window size. They are not persisted, so they
 * return to these initial values when the process restarts.
 */
package com.jalvemex.arzhyell.utils;

import android.content.SharedPreferences;

public class PublicStaticData {
    public static String sdDir = "";
    //当前权限memberId
    public static String id = "";
    //城市id
    public static String cityId = "130101";
    public static String cityName = "石家庄市";
    public static boolean isResh = false;
    //是否回到主页
    public static boolean isBackMain = false;
    //区Code
    public static String regionCode = "130101";

    //默认城市
    public static String defaultCity = "石家庄市";
    //默认区
    public static String defaultCounty = "市区";

    //经度
    public static double lng;
    //纬度
    public static double lat;
    public static SharedPreferences preferences;
    public static boolean isSDCard = false;

    public static int mWindowWidth, mWindowHeight;
}
