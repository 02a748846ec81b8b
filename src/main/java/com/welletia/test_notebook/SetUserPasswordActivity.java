/*
 * Lets the user choose a password at the end of the register or forgot-password flow, and sends it
 * together with the phone number and captcha collected earlier. onCreate reads a RegistModel from
 * the intent. The submit button checks the length and the confirmation, writes the password into
 * that model, and then calls resetPassword or registerUser depending on actionType. Both requests
 * post the same four parameters and differ only in endpoint and in what a success response does:
 * registration stores and activates the new login, while a reset logs out and closes the screen.
 */
package com.welletia.test_notebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.utils.ModelToast;
import com.welletia.test_notebook.login_and_register.bean.RegistModel;
import com.welletia.test_notebook.my_app.MyApp;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;
import com.jalnonix.utils.view_util.Md5;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SetUserPasswordActivity extends com.welletia.test_notebook.base_class.BaseActivity {

    @Inject(id = R.id.editText)
    private EditText passwordInput;

    @Inject(id = R.id.editText3)
    private EditText confirmInput;

    @Inject(id = R.id.button)
    private Button submitButton;

    /**
     * Set from the starting intent in onCreate and read by every click and by both requests;
     * getParcelableExtra leaves it null when the extra is absent.
     */
    private RegistModel registModel;


    private void registerUser() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", registModel.phoneNumber);
        // The password is sent only as the output of Md5.getSha1. The phone number goes under
        // "token" and the captcha under "captcha".
        mapParams.put("secret", "" + Md5.getSha1(registModel.paswrod));
        mapParams.put("captcha", registModel.authNumber);
        mapParams.put("type", "" + registModel.registType);

        OkHttpUtils.post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getRegisterUrl())
                .params(mapParams)
                .build()
                .execute(new Callback<BaseModel<RegistendBean>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.show(SetUserPasswordActivity.this, "网络错误请重试");
                    }

                    @Override
                    public void onResponse(BaseModel<RegistendBean> response) {
                        // Runs for every response that reaches this callback, so the server's
                        // message is shown whether or not the code matches successCode.
                        ModelToast.showModelMessage(SetUserPasswordActivity.this, response);

                        if (response.c == ApiUrls.successCode) {
                            // Order matters here. The payload is kept in MyApp and persisted
                            // first, because setLoginSession reads uid and session key back from
                            // MyApp.registration. MainActivity starts only after those session
                            // parameters are set.
                            MyApp.getInstance().registration = response.getP();
                            MyApp.getInstance().database.putObject(response.getP());
                            UserSession.getInstance().setLoginSession(MyApp.getInstance().registration.getUid(), MyApp.getInstance().registration.getSession_key());
                            ToastUtil.show(SetUserPasswordActivity.this, "注册成功");

                            Intent intent = new Intent();
                            intent.setClass(SetUserPasswordActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                    @Override
                    public BaseModel<RegistendBean> parseNetworkResponse(Response response) {
                        return null;
                    }
                });
    }


    private void resetPassword() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", registModel.phoneNumber);
        mapParams.put("secret", "" + Md5.getSha1(registModel.paswrod));
        mapParams.put("captcha", registModel.authNumber);
        mapParams.put("type", "" + registModel.registType);

        OkHttpUtils.post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getForgetUrl())
                .params(mapParams)
                .build()
                .execute(new Callback<BaseModel<RegistendBean>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.show(SetUserPasswordActivity.this, "网络错误请重试");
                    }

                    @Override
                    public void onResponse(BaseModel<RegistendBean> response) {
                        ModelToast.showModelMessage(SetUserPasswordActivity.this, response);

                        // A successful reset does not log the user in: MyApp.logout runs and this
                        // screen finishes, returning to whatever activity started it.
                        if (response.c == ApiUrls.successCode) {

                            ToastUtil.show(SetUserPasswordActivity.this, "找回成功");
                            MyApp.getInstance().logout();
                            finish();
                        }

                    }

                    @Override
                    public BaseModel<RegistendBean> parseNetworkResponse(Response response) {
                        return null;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_password_layout);
        // Injection must follow setContentView, because it looks up the @Inject ids in the layout
        // that was just set.
        ViewHelper.inject(this);
        registModel = getIntent().getParcelableExtra("LOGIN_TO_REIGST_KEY");


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked on the first field only and is inclusive at both ends: 6 and
                // 16 characters pass, 5 or 17 are rejected. The confirmation field only has to
                // match the first field exactly.
                if (Strings.nullToEmpty(passwordInput.getText().toString()).length() < 6 || Strings.nullToEmpty(passwordInput.getText().toString()).length() > 16) {
                    ToastUtil.show(SetUserPasswordActivity.this, "密码需设置为6～16位");
                    return;
                } else if (!Strings.nullToEmpty(passwordInput.getText().toString()).equals(Strings.nullToEmpty(confirmInput.getText().toString()))) {
                    ToastUtil.show(SetUserPasswordActivity.this, "密码不一致，请重新输入");
                    return;
                }

                // Stored on the shared model, so whichever request runs next reads this value when
                // it builds its parameters.
                registModel.paswrod = passwordInput.getText().toString();

                // action type 2 means recovering a forgotten password
                if (registModel.actionType == 2) {
                    resetPassword();
                } else {
                    registerUser();
                }


            }
        });


    }


}
