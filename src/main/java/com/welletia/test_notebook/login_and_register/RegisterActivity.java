/*
 * Phone-verification screen shared by sign-up and password reset. It reads a RegistModel from the
 * launching intent, requests a captcha for the entered number and, once the captcha field is
 * filled, hands the model with phone and code to SetUserPasswordActivity. A successful captcha
 * request starts a CountdownThread whose Timer posts a message every second to messageHandler,
 * which counts countdownSeconds down and keeps the resend button disabled until it reaches zero.
 * The timer is cancelled before a new countdown starts, when moving on to the next step and in
 * onDestroy.
 */
package com.welletia.test_notebook.login_and_register;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welletia.test_notebook.R;
import com.welletia.test_notebook.SetUserPasswordActivity;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.base_class.BaseActivity;
import com.welletia.test_notebook.bean.ResultBean;
import com.welletia.test_notebook.login_and_register.bean.RegistModel;
import com.welletia.test_notebook.utils.ModelToast;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.CheckPhoneNumber;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    @Inject(id = R.id.phoneNumber)
    private EditText phoneNumberInput;
    @Inject(id = R.id.authNumber)
    private EditText authNumberInput;
    @Inject(id = R.id.resendAuthCoude)
    private TextView resendButton;
    @Inject(id = R.id.register)
    private Button registerButton;
    @Inject(id = R.id.toLoginActivity)
    private TextView toLoginButton;
    @Inject(id =R.id.treatyButton)
    private TextView treatyButton;

    /**
     * Set in onCreate from the intent extra and read by sendAuthCode and onCreate, so the
     * launching intent has to carry it.
     */
    private RegistModel registModel;
    /**
     * Seconds left before a resend is allowed; put back to 59 when the countdown ends or the user
     * moves to the next step.
     */
    private int countdownSeconds = 59;
    private Timer timer;
    /**
     * Built while the activity is constructed, so it receives the Timer's messages on the main
     * thread and the button is only touched there.
     */
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first tick fires at once, so the label jumps from 59 to 58s; the 59th tick,
            // about 58 seconds later, reaches 0, cancels the timer and re-enables resend.
            countdownSeconds = countdownSeconds -1;
            if(countdownSeconds==0){
                timer.cancel();
                resendButton.setText("重发验证码");
                resendButton.setEnabled(true);
                countdownSeconds=59;
            }else{
                resendButton.setText(countdownSeconds+"s后重发");
                resendButton.setEnabled(false);
            }
        }
    };

    /**
     * The phone text is sent as "token" and the model's registType as "type" (1 for sign-up, 2 for
     * password reset); on the resend click only emptiness is checked beforehand.
     */
    private  void sendAuthCode(){
        OkHttpUtils.post().url(AppConfig.getInstance().getInitDomain() + ApiUrls.getSendCaptchaUrl())
                .addParams("token", Strings.nullToEmpty(phoneNumberInput.getText().toString()))
                .addParams("type", ""+registModel.registType)
                .build()
                .execute(new Callback<BaseModel<ResultBean>>() {
                    @Override
                    public BaseModel<ResultBean> parseNetworkResponse(Response response) throws Exception {
                        return parseResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.show(RegisterActivity.this, "网络错误请重试");
                    }

                    @Override
                    public void onResponse(BaseModel<ResultBean> response) {
                        handleResponse(response);
                    }

                    public BaseModel<ResultBean> parseResponse(Response response){
                        return null;
                    }

                    public void handleResponse(BaseModel<ResultBean> response) {
                        ModelToast.showModelMessage(RegisterActivity.this, response);
                        if (response.c == ApiUrls.successCode) {
                            // Cancelling any earlier timer first keeps a single timer driving
                            // countdownSeconds.
                            if (timer!=null){
                                timer.cancel();
                            }
                            ToastUtil.show(RegisterActivity.this,"验证码已发送");
                            resendButton .setEnabled(false);
                            // The thread only creates and schedules the Timer; ticks then arrive
                            // through messageHandler.
                            new CountdownThread().start();
                        }
                    }
                });
    }
    /**
     * Back-to-login needs no input; every other click needs a non-empty phone. Resend is handled
     * before the format and captcha checks, while register must pass all three.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.toLoginActivity){
            finish();
            return;
        }

        if(Strings.nullToEmpty(phoneNumberInput.getText().toString()).length()<=0){
            ToastUtil.show(this,"电话号码不能为空");
            return;
        }
        if(view.getId()==R.id.resendAuthCoude){
            sendAuthCode();
            return;
        }
        if(!CheckPhoneNumber.isPhone(Strings.nullToEmpty(phoneNumberInput.getText().toString()))){
            ToastUtil.show(this,"电话号码格式错误");
            return;
        }
        if(Strings.nullToEmpty(authNumberInput.getText().toString()).length()<=0){
            ToastUtil.show(this,"验证码不能为空");
            return;
        }
        // The model is filled on any click that gets this far, but it is only forwarded when the
        // click came from the register button.
        registModel.phoneNumber = phoneNumberInput.getText().toString();
        registModel.authNumber = authNumberInput.getText().toString();
        if(view.getId()==R.id.register){
            Intent intent = new Intent();
            intent.setClass(this,SetUserPasswordActivity.class);
            intent.putExtra("LOGIN_TO_REIGST_KEY",registModel);
            this.startActivity(intent);
            // Resetting the countdown state lets the user resend at once on returning to this
            // screen.
            resendButton.setText("重发验证码");
            resendButton.setEnabled(true);
            countdownSeconds = 59;
            if (timer!=null){
                timer.cancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRawContentView(R.layout.register_view_layout);
        ViewHelper.inject(this);
        registModel=getIntent().getParcelableExtra("LOGIN_TO_REIGST_KEY");
        treatyButton.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG );
       toLoginButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
       registerButton.setOnClickListener(this);
       // actionType 2 changes only the button label; the rest of the flow is the same as sign-up.
       if (registModel.actionType==2){
           registerButton.setText("下一步");
       }

    }

    // Starts a one-second timer that drives the resend countdown.
    class  CountdownThread extends Thread{
        @Override
        public void run() {
            // The timer is assigned on this background thread but also read on the main thread by
            // the handler, onClick and onDestroy.
            timer=new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    messageHandler.sendEmptyMessage(0);
                }
            },0,1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the handler stops updating this screen's views after it is destroyed.
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }
}
