/*
 * Shows a dialog that loads the agreement page in a WebView and reports which button the user
 * pressed. Touching outside does not close it. The page address is the configured domain followed
 * by the configured protocol path. An unset domain contributes "", while an unset protocol is null
 * and is concatenated as the text "null".
 */
package com.welletia.test_notebook.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.config.AppConfig;

//展示用户协议的弹窗
public class UserAgreementDialog {
    public static void showUserAgreement(Context context, final AgreementListener listener) {
        final ViewDialog common = new ViewDialog(context, R.layout.user_agreement_pop);
        final View popView = common.getContentView();
        common.setCanceledOnTouchOutside(false);
        common.show();

        // The content view was inflated in the ViewDialog constructor, so its children can be
        // found independently of show.
        WebView mWebView = popView.findViewById(R.id.wv_useragreementpop);
        String url = AppConfig.getInstance().getInitDomain()+AppConfig.getInstance().getProtocol();
        mWebView.loadUrl(url);


        TextView agreeText = popView.findViewById(R.id.tv_agree);
        TextView cancelText = popView.findViewById(R.id.tv_cancel);
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then call the listener, which may be null.
                common.dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                common.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }

            }
        });
    }

    public interface AgreementListener {
        void onAgree();

        void onCancel();
    }

}
