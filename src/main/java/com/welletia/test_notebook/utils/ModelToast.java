/*
 * Adds to the toast helper a method that shows a response model's message text. Nothing is shown
 * when that text is null or empty.
 */
package com.welletia.test_notebook.utils;

import android.content.Context;

import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.ToastUtil;
import com.zhy.http.okhttp.model.BaseModel;

public class ModelToast extends ToastUtil {
    /**
     * 将m信息 显示在toast中
     * @param context 上下文
     * @param model 返回的数据模型
     */
    public static void showModelMessage(Context context , BaseModel model){
        // nullToEmpty turns null into "", so one length check covers both cases; model itself must
        // be non-null.
        if(Strings.nullToEmpty(model.getM()).length() > 0){
            ModelToast.show(context,model.getM());
        }
    }
}
