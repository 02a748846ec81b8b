/*
 * Screen where a user changes their password. The click handler checks the three fields in a fixed
 * order and shows one hint toast for the first rule that fails. Only when every rule passes does
 * it call submitPasswordChange, which posts the old and new passwords, each passed through
 * Md5.getSha1, to the reset endpoint with a loading dialog shown. On a success code the user is
 * logged out and the screen closes. Any other code, or a network error, leaves the screen open
 * with a failure toast.
 */
package com.welletia.test_notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welletia.test_notebook.bean.ResultBean;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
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

public class EditPasswordActivity extends com.welletia.test_notebook.base_class.BaseActivity implements View.OnClickListener {
    @Inject(id = R.id.oldPassword)
    private EditText oldPasswordEdit;

    @Inject(id = R.id.editText)
    private EditText newPasswordEdit;

    @Inject(id = R.id.editText3)
    private EditText confirmPasswordEdit;

    @Inject(id = R.id.button)
    private Button confirmButton;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EditPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_passwrod_layout);
        // Must run after setContentView so the @Inject fields can find their views in the layout,
        // and before confirmButton is used below.
        ViewHelper.inject(this);
        showBackButton();
        toolbarTitle.setText("修改密码");

        confirmButton.setOnClickListener(this);
    }

    /**
     * The confirmation field is never sent; it is only compared with the new password in onClick.
     */
    private void submitPasswordChange() {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("old_secret", Md5.getSha1(oldPasswordEdit.getText().toString()) + "");
        postParams.put("new_secret", Md5.getSha1(newPasswordEdit.getText().toString()) + "");
        // The dialog is dismissed in both onError and onResponse, so every finished request closes
        // it.
        getLoadingDialog().show();
        OkHttpUtils.post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getResetUrl())
                .params(postParams)
                .build()
                .execute(new Callback<BaseModel<ResultBean>>() {
                    @Override
                    public BaseModel<ResultBean> parseNetworkResponse(Response response) {
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        getLoadingDialog().dismiss();
                        ToastUtil.show(EditPasswordActivity.this, "网络错误请重试");
                    }

                    @Override
                    public void onResponse(BaseModel<ResultBean> response) {
                        getLoadingDialog().dismiss();
                        // Only an exact match with ApiUrls.successCode counts as success; any
                        // other code shows the failure toast.
                        if (response.getC() == ApiUrls.successCode) {
                            ToastUtil.show(EditPasswordActivity.this, "密码修改成功，请重新登录");
                            // Logs the user out before the screen closes, matching the toast that
                            // asks the user to sign in again.
                            MyApp.getInstance().logout();
                            finish();
                        } else {
                            ToastUtil.show(EditPasswordActivity.this, "密码修改失败，请重试");
                        }
                    }
                });
    }

    /**
     * The rules run in order: new-password length, then whether the new password matches the
     * confirmation, then whether the old password is non-empty. For example, a 3-character new
     * password fails the 6 to 16 length rule before any other check. A valid new password with an
     * empty old field reaches the last branch.
     */
    @Override
    public void onClick(View v) {
        String tips = null;
        if (v.getId() == R.id.button) {
            if (Strings.nullToEmpty(newPasswordEdit.getText().toString()).length() < 6 || Strings.nullToEmpty(newPasswordEdit.getText().toString()).length() > 16) {
                tips = "密码需设置为6～16位";
            } else if (!Strings.nullToEmpty(newPasswordEdit.getText().toString()).equals(Strings.nullToEmpty(confirmPasswordEdit.getText().toString()))) {
                tips = "密码不一致，请重新输入";
            } else if (Strings.nullToEmpty(oldPasswordEdit.getText().toString()).length() > 0) {
                submitPasswordChange();
                // Returns here so that no hint toast follows a submitted request.
                return;
            } else {
                tips = "密码不能为空";
            }
            ToastUtil.show(this, tips);
        }
    }
}
