/*
 * Shows a centred dialog with a message and two labelled buttons, each of which closes the dialog
 * and calls the matching listener method. When the context is a BaseActivity that reports it is
 * destroyed or finishing, nothing is shown. Other context types are not checked.
 */
package com.welletia.test_notebook.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welletia.test_notebook.BaseActivity;
import com.welletia.test_notebook.R;

/**
 *
 * 提示性弹窗的封装
 *
 */
public class HintDialog {
    /**
     *
     * @param context 上下文
     * @param hintStr 弹窗的界面文字
     * @param insureStr 确定按钮的的文字
     * @param cancelStr 取消按钮的文字
     * @param hintListener 监听对象
     */

    public static void showHint(Context context, String hintStr, String insureStr, String cancelStr, HintListener hintListener) {
        //销毁activity时 不允许显示弹窗
        if(context instanceof BaseActivity) {
            boolean isDestroyed = ((BaseActivity) context).isDestroyedOrFinishing();
            if(isDestroyed) return;
        }
        ViewDialog popHint = new ViewDialog(context, R.layout.pop_hint_small_view);
        popHint.setGravity(Gravity.CENTER);
        // Touching outside does not close it. Leaving through the buttons calls the listener, but
        // the back key (Dialog is cancelable by default) calls neither listener method.
        popHint.setCanceledOnTouchOutside(false);
        View popView = popHint.getContentView();
        TextView hintTextView = popView.findViewById(R.id.tv_hint_text);
        TextView insureTextView = popView.findViewById(R.id.tv_hint_sure);
        TextView cancelTextView = popView.findViewById(R.id.tv_hint_cancel);
        hintTextView.setText(hintStr);
        cancelTextView.setText(cancelStr);
        insureTextView.setText(insureStr);
        // Click handlers are set after show; clicks are delivered later on the UI thread, so the
        // handlers are in place before any click arrives.
        popHint.show();
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without this one staying on screen.
                popHint.dismiss();
                // hintListener must be non-null, since both buttons call it without a check.
                hintListener.onCancel();
            }
        });
        insureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHint.dismiss();
                hintListener.onConfirm();
            }
        });
    }

    public interface HintListener{
        void onConfirm();
        void onCancel();
    }
}
