/*
 * Runs a builder-style runtime permission request that reports its outcome by reflectively calling
 * an annotated method of the activity. with, addRequestCode and permissions set the state that
 * request reads. request either calls the granted method at once or asks the system for the
 * missing permissions. The activity must pass its permission result to the static
 * onRequestPermissionsResult, which picks granted, denied or never-ask-again and calls the method
 * whose annotation value equals the request code.
 */
package com.jalnonix.utils.view_util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jalnonix.utils.view_util.permission.annotation.OnMPermissionDenied;
import com.jalnonix.utils.view_util.permission.annotation.OnMPermissionGranted;
import com.jalnonix.utils.view_util.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Runtime permission request whose outcome calls the activity's method annotated
 * with @OnMPermissionGranted, @OnMPermissionDenied or @OnMPermissionNeverAskAgain for the request code.
 */
public class MPermission {
    /**
     * Set only through the builder calls; permissions must be set before request loops over it,
     * and requestCode stays 0 if addRequestCode is never called.
     */
    private Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * All granted already: the granted method runs at once; otherwise the missing ones are asked for.
     */
    public void request() {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.size() == 0) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            // The system answers through the activity's permission-result callback with this same
            // requestCode, which must then be handed to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<String>();
        // An interrupted request has no results and counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // This check comes after the loop but before the others: with empty permissions, denied
        // would be empty and the next check would report granted; otherwise the rationale loop
        // could report never-ask-again.
        if (grantResults.length == 0) {
            invoke(activity, OnMPermissionDenied.class, requestCode);
            return;
        }
        if (denied.size() == 0) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        // One denied permission that may still show a rationale is enough to report denied;
        // never-ask-again needs the rationale check to be false for every denied one, as when each
        // was refused with "don't ask again".
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                invoke(activity, OnMPermissionDenied.class, requestCode);
                return;
            }
        }
        invoke(activity, OnMPermissionNeverAskAgain.class, requestCode);
    }

    /**
     * getDeclaredMethods sees only methods declared on the activity's own class, not inherited
     * ones. The first match found is called with no arguments, and nothing happens when none
     * matches.
     */
    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        for (Method method : activity.getClass().getDeclaredMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation == null) {
                continue;
            }
            int value = annotation instanceof OnMPermissionGranted ? ((OnMPermissionGranted) annotation).value()
                    : annotation instanceof OnMPermissionDenied ? ((OnMPermissionDenied) annotation).value()
                    : ((OnMPermissionNeverAskAgain) annotation).value();
            if (value == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(activity);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    // The method's own exception is unwrapped, so the RuntimeException carries it
                    // directly.
                    throw new RuntimeException(e.getCause());
                }
                return;
            }
        }
    }
}
