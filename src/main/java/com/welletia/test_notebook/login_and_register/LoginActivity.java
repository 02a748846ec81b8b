/*
 * Login screen that checks a phone number and password and posts them to the login endpoint,
 * sending the password only after passing it through Md5.getSha1. On a success code it stores the
 * returned user record and session, then replaces itself with MainActivity. All wired views share
 * onClick, which routes by view id: to login, to RegisterActivity for sign-up (after the agreement
 * dialog) or for a forgotten password, or, when the stored host is "0", straight to MainActivity.
 * The loading dialog shown before the request is dismissed in both the error callback and the
 * response handler.
 */
package com.welletia.test_notebook.login_and_register;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welletia.test_notebook.MainActivity;
import com.welletia.test_notebook.R;
import com.welletia.test_notebook.UserSession;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.base_class.BaseActivity;
import com.welletia.test_notebook.bean.RegistendBean;
import com.welletia.test_notebook.login_and_register.bean.RegistModel;
import com.welletia.test_notebook.my_app.MyApp;
import com.welletia.test_notebook.utils.ModelToast;
import com.welletia.test_notebook.utils.UserAgreementDialog;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.CheckPhoneNumber;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;
import com.jalnonix.utils.view_util.Md5;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    @Inject(id=R.id.phoneNumber)
    private EditText phoneNumberInput;
    @Inject(id = R.id.userPassword)
    private EditText passwordInput;
    @Inject(id =R.id.letheButton)
    private TextView forgetPasswordButton;
    @Inject(id =R.id.loginButton)
    private Button loginButton;
    @Inject(id =R.id.registerButton)
    private TextView registerButton;

    @Inject(id =R.id.treatyButton)
    private TextView treatyButton;
    /**
     * Gets a click listener only when the host is "0"; otherwise it is hidden with GONE and never
     * reaches onClick.
     */
    @Inject(id = R.id.skipLogin)
    private Button skipLoginButton;

    /**
     * Checks run in order (empty phone, empty password, then phone format through
     * CheckPhoneNumber.isPhone). The first failure shows a toast and returns before the dialog or
     * the request, so only input that passes all three reaches the network.
     */
    private void login(){
        if(Strings.nullToEmpty(phoneNumberInput.getText().toString()).length()<=0){
            ToastUtil.show(this,"电话号码不能为空");
            return;
        }
        if (Strings.nullToEmpty(passwordInput.getText().toString()).length()<=0){
            ToastUtil.show(this,"密码不能为空");
            return;
        }
        if(!CheckPhoneNumber.isPhone(Strings.nullToEmpty(phoneNumberInput.getText().toString()))){
            ToastUtil.show(this,"电话号码格式错误");
            return;
        }
        // Shown only after validation and dismissed in onError or handleResponse; a return placed
        // after this line would leave the dialog up.
        getLoadingDialog().show();

        // The URL joins the configured domain with the login path; the phone number travels as
        // "token" and the digested password as "secret".
        OkHttpUtils.post().url(AppConfig.getInstance().getInitDomain()+ApiUrls.getLoginUrl())
                .addParams("token", ""+phoneNumberInput.getText().toString())
                .addParams("secret",""+ Md5.getSha1(passwordInput.getText().toString()))
                .build()
                .execute(new Callback<BaseModel<RegistendBean>>() {
                    @Override
                    public BaseModel<RegistendBean> parseNetworkResponse(Response response) throws Exception {
                        return parseResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.show(LoginActivity.this,"登录失败");
                        getLoadingDialog().dismiss();
                    }

                    @Override
                    public void onResponse(BaseModel<RegistendBean> response) {
                        handleResponse(response);
                    }

                    public BaseModel<RegistendBean> parseResponse(Response response){
                        return null;
                    }
                    public void handleResponse(BaseModel<RegistendBean> response){
                        getLoadingDialog().dismiss();
                        ModelToast.showModelMessage(LoginActivity.this,response);
                        // Only a code equal to ApiUrls.successCode logs in; any other code keeps
                        // the user here with whatever message ModelToast showed.
                        if(response.c==ApiUrls.successCode){
                            // The same returned record goes to the app database and to
                            // MyApp.registration, and the session is built from that record's uid
                            // and session key, so all three describe one user.
                            MyApp.getInstance().database.putObject(response.getP());
                            MyApp.getInstance().registration=response.getP();
                            UserSession.getInstance().setLoginSession(MyApp.getInstance().registration.getUid(),MyApp.getInstance().registration.getSession_key());
                            //把用户信息存储
                            ToastUtil.show(LoginActivity.this,"登录成功");
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this,MainActivity.class);
                            LoginActivity.this.startActivity(intent);
                            // Finishing removes the login screen, so pressing Back in MainActivity
                            // does not return here.
                            LoginActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Separate if checks on view id rather than else-if; only the forgot-password branch returns
     * early.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.registerButton){
            // Registration starts only from onAgree; cancelling the agreement leaves the user on
            // this screen.
            UserAgreementDialog.showUserAgreement(this, new UserAgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    RegistModel model = new RegistModel();
                    // actionType 1 marks sign-up; registType keeps its default of 1, which
                    // RegisterActivity sends as the captcha "type".
                    model.actionType= 1;
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra("LOGIN_TO_REIGST_KEY",model);
                    LoginActivity.this.startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });

        }
        if(view.getId()==R.id.loginButton){
            login();
        }
        if(view.getId()==R.id.letheButton){
            RegistModel model = new RegistModel();
            // actionType 2 with registType 2 marks the forgotten-password path: RegisterActivity
            // relabels its button and requests the captcha with type 2.
            model.actionType= 2;
            model.registType = 2;
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            intent.putExtra("LOGIN_TO_REIGST_KEY",model);
            startActivity(intent);
            return;
        }
        if(view.getId()==R.id.treatyButton){
            // Only displays the agreement; both callbacks are empty, so neither choice changes any
            // state.
            UserAgreementDialog.showUserAgreement(this, new UserAgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        if(view.getId()==R.id.skipLogin){
            // Opens MainActivity without storing a user record or session, unlike the login path.
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewHelper.inject, which resolves the @Inject ids against
        // it.
        setRawContentView(R.layout.login_view_layout);
        ViewHelper.inject(this);
        // setFlags replaces every paint flag with the underline flag instead of adding it to the
        // existing ones.
        treatyButton.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        treatyButton.setOnClickListener(this);
        // Host "0" is the only case that shows and wires the skip button.
        if (UserSession.getInstance().getHost().equals("0")){
            skipLoginButton.setVisibility(View.VISIBLE);
            skipLoginButton.setOnClickListener(this);
        }else {
            skipLoginButton.setVisibility(View.GONE);
        }

    }
}
