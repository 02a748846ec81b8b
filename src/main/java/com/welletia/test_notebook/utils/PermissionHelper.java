/*
 * Requests runtime permissions and reports the outcome to one callback kept in static fields.
 * requestPermissions answers at once when nothing is missing; otherwise it stores the code and
 * callback and asks the system. The activity must pass its result to onRequestPermissionsResult,
 * which answers only when the code matches.
 */
package com.welletia.test_notebook.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalnonix.utils.view_util.ToastUtil;

import java.util.ArrayList;

/**
 *
 * 运行时权限的申请，一次保留一个待回复的请求
 *
 */
public class PermissionHelper {

    /**
     * A second request made before the first is answered replaces this code and the callback, so
     * the earlier callback never hears back.
     */
    private static int pendingRequestCode;

    private static PermissionCallback pendingCallback;

    /**
     * 已全部授予时立即回调onGranted，否则申请未授予的权限，结果由onRequestPermissionsResult回调
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.size() == 0) {
            callback.onGranted();
            return;
        }
        pendingRequestCode = requestCode;
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingCallback == null || requestCode != pendingRequestCode) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before the callback runs, so a repeated or late result for the same code is
        // ignored.
        pendingCallback = null;
        // An interrupted request has no results and counts as denied.
        for (int i = 0; i < Math.max(permissions.length, 1); i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    public static void handleDenied(Activity activity) {
        ToastUtil.show(activity, "请允许存储权限");
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
