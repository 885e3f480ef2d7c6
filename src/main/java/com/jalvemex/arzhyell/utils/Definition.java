/*
 * Holds shared string constants: preference names and keys, each prefixed with the package name to
 * keep them distinct, plus app folders under external storage.
 */
package com.jalvemex.arzhyell.utils;

import android.os.Environment;

public interface Definition {
    String MY_PACKAGE_NAME = "com.jalvemex.arzhyell";
    String SP_SYSTEM_CONFIG = MY_PACKAGE_NAME + "_system_config";
    String IS_FIRST_USE = MY_PACKAGE_NAME + "_is_first_use";
    String ACCESS_TOKEN = MY_PACKAGE_NAME + "_access_token";
    String ACCESS_TOKEN_NAME = MY_PACKAGE_NAME + "_access_token_name";
    String ACCESS_TOKEN_PASS = MY_PACKAGE_NAME + "_access_token_pass";
    String CITY_CODE = MY_PACKAGE_NAME + "city_code";
    String CITY_NAME = MY_PACKAGE_NAME + "city_name";
    String CURRENT_IMG = MY_PACKAGE_NAME + "city_img";
    String CURRENT_JUJIAO = MY_PACKAGE_NAME + "city_jujiao";
    String CURRENT_LAT = MY_PACKAGE_NAME + "city_lat";
    String CURRENT_LNG = MY_PACKAGE_NAME + "city_lng";
    /**
     * Signature permission that the screens' broadcast receivers ask of a sender below Android 13,
     * so that only this app reaches them.
     */
    String BROADCAST_PERMISSION = MY_PACKAGE_NAME + ".permission.BROADCAST";
    /**
     * Computed once when the interface is first initialized, so the path uses the external storage
     * directory of that moment; the trailing slash lets callers append a file name directly.
     */
    String S_APP_DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/arzhyell/app/";
    String S_PICTURE_PATH = Environment.getExternalStorageDirectory() + "/arzhyell/pictures/";
}
