package com.jalvemex.arzhyell.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * App version lookups, the one progress dialog shared by all screens, and the phone number check.
 */
public class SystemUtils {

    /**
     * Mainland mobile number: 11 digits, starting with 13 to 19.
     */
    private static final Pattern MOBILE_NO = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Holds at most one dialog at a time. showPD replaces it and dismissPD clears it, so all
     * screens share this single slot.
     */
    private static ProgressDialog mPD;

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * versionName of the installed app, or "" when it cannot be read.
     */
    public static String getMyAppVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode of the installed app, or 0 when it cannot be read.
     */
    public static int getMyAppVersion(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Shows the shared progress dialog on the given screen, closing one still shown elsewhere.
     */
    public static void showPD(Context context) {
        // The previous dialog is closed first. Otherwise it would stay on screen with no reference
        // left to dismiss it.
        dismissPD();
        mPD = new ProgressDialog(context);
        mPD.setMessage("加载中…");
        // Touches outside leave the dialog open, so it goes away through dismissPD.
        mPD.setCanceledOnTouchOutside(false);
        mPD.show();
    }

    public static void dismissPD() {
        if (mPD != null && mPD.isShowing()) {
            try {
                mPD.dismiss();
            } catch (Exception e) {
                // the screen that showed it is already gone
            }
        }
        // Cleared even when the dialog was not showing or dismiss threw, so the next showPD starts
        // from an empty slot.
        mPD = null;
    }

    public static boolean isMobileNO(String mobiles) {
        // A null number gives false, not an exception. For example, "13800138000" matches, while
        // "1380013800" (10 digits) and "12800138000" (second digit 2) do not.
        return mobiles != null && MOBILE_NO.matcher(mobiles).matches();
    }
}
