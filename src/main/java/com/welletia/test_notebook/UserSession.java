package com.welletia.test_notebook;

import android.content.Context;

import com.welletia.test_notebook.c.AppConfig;
import com.google.nullsafe.a;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.utils.DeviceInfo;

public class UserSession {
    private static UserSession instance = null;
    private Boolean initialized = false;
    private Boolean loggedIn = false;

    public String getHost() {
        return host;
    }

    private String host;

    private Context context;

    public static UserSession getInstance() {
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        return UserSession.instance;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void setHost(String host) {
        this.host = host;
    }
    public void setLoginSession(String uid,String session_key){
        OkHttpUtils.getInstance().addRootParams("login_uid", ""+a.a(uid));
        OkHttpUtils.getInstance().addRootParams("session_key", ""+a.a(session_key));
        if(this.context != null){
            MiPushClient.setAlias(context.getApplicationContext(), uid, null);
        }

    }

    public void saveCredentials(String list_domain, String download_domain) {
        if (list_domain != null && download_domain != null) {
            this.loggedIn = true;
            AppConfig.getInstance().setToken(list_domain);
            AppConfig.getInstance().setUserId(download_domain);
        }
    }

    public void initRootParams() {

        OkHttpUtils.getInstance().addRootParams("api_version", a.a(DeviceInfo.version_api));
        OkHttpUtils.getInstance().addRootParams("version_code", a.a(DeviceInfo.getAppVersion()));
        OkHttpUtils.getInstance().addRootParams("version_name", a.a(DeviceInfo.getAppName()));
        OkHttpUtils.getInstance().addRootParams("platform", a.a("1"));

        OkHttpUtils.getInstance().addRootParams("device_id", a.a(DeviceInfo.getDeviceId()));
        OkHttpUtils.getInstance().addRootParams("time", "" + System.currentTimeMillis());
        OkHttpUtils.getInstance().addRootParams("distributor", a.a(DeviceInfo.getChannel()));
        OkHttpUtils.getInstance().addRootParams("os_version", a.a(DeviceInfo.getOsVersion()));
        this.initialized = true;

    }


}
