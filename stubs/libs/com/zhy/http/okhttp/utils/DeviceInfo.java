// Stand-in for the okhttputils library (com.zhy.http.okhttp): device and app facts read from
// the package info, Build and Settings.
package com.zhy.http.okhttp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    /** The Android API level (Build.VERSION.SDK_INT). */
    public static String version_api;
    private static String appVersion;
    private static String appName;
    private static String deviceId;
    private static String channel = "";

    public static void initDeviceInfo(Context context) {
        version_api = String.valueOf(Build.VERSION.SDK_INT);
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = String.valueOf(info.versionCode);
            appName = info.versionName;
            ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = app.metaData == null ? "" : app.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always installed
        }
    }

    /** versionCode as text. */
    public static String getAppVersion() {
        return appVersion;
    }

    /** versionName. */
    public static String getAppName() {
        return appName;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /** The application's meta-data "CHANNEL", or "". */
    public static String getChannel() {
        return channel;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
