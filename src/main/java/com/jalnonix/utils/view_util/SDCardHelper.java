/*
 * Gives the app's external files directory as an absolute path with a trailing slash, falling back
 * to the internal files directory.
 */
package com.jalnonix.utils.view_util;

import android.content.Context;

import java.io.File;

public class SDCardHelper {
    public static StringBuffer getPath(Context context) {
        StringBuffer buffer = null;
        try {
            File file = context.getExternalFilesDir(null);
            // When getExternalFilesDir returns null, getAbsolutePath throws, which sends control
            // to the catch block.
            buffer = new StringBuffer(file.getAbsolutePath()).append("/");
        } catch (Exception e) {
            // 外部存储不可用时退回内部存储目录
            buffer = new StringBuffer(context.getFilesDir().getAbsolutePath()).append("/");
        }
        return buffer;
    }
}
