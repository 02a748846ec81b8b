/*
 * Shows a short toast, and does nothing when the context is not an Activity.
 */
package com.jalnonix.utils.view_util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String msg){
        // 仅当上下文是Activity时才弹toast
        if(context instanceof Activity){
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
