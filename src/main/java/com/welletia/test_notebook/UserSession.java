/*
 * Process-wide holder for login and request state. It writes shared values into OkHttpUtils root
 * parameters, saves the server domains into AppConfig, and keeps the host returned by the domain
 * call. SplashActivity calls initRootParams before its first request and saveDomains once the
 * domains arrive. setLoginSession is called after a registration succeeds or a stored login is
 * found.
 */
package com.welletia.test_notebook;

import android.content.Context;

import com.welletia.test_notebook.config.AppConfig;
import com.google.common.base.Strings;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.utils.DeviceInfo;

public class UserSession {
    private static UserSession instance = null;
    private Boolean initialized = false;
    private Boolean domainsSaved = false;

    public String getHost() {
        return host;
    }

    private String host;

    private Context context;

    /**
     * Created on the first call and reused after that.
     */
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
    /**
     * Null values become empty strings, so both keys are always set. The push alias is registered
     * only after setContext has been given a non-null context.
     */
    public void setLoginSession(String uid,String session_key){
        OkHttpUtils.getInstance().addRootParams("login_uid", ""+Strings.nullToEmpty(uid));
        OkHttpUtils.getInstance().addRootParams("session_key", ""+Strings.nullToEmpty(session_key));
        if(this.context != null){
            MiPushClient.setAlias(context.getApplicationContext(), uid, null);
        }

    }

    public void saveDomains(String list_domain, String download_domain) {
        // If either domain is null, nothing is saved and domainsSaved keeps its previous value.
        if (list_domain != null && download_domain != null) {
            this.domainsSaved = true;
            AppConfig.getInstance().setInitDomain(list_domain);
            AppConfig.getInstance().setDownloadDomain(download_domain);
        }
    }

    public void initRootParams() {

        OkHttpUtils.getInstance().addRootParams("api_version", Strings.nullToEmpty(DeviceInfo.version_api));
        OkHttpUtils.getInstance().addRootParams("version_code", Strings.nullToEmpty(DeviceInfo.getAppVersion()));
        OkHttpUtils.getInstance().addRootParams("version_name", Strings.nullToEmpty(DeviceInfo.getAppName()));
        OkHttpUtils.getInstance().addRootParams("platform", Strings.nullToEmpty("1"));

        OkHttpUtils.getInstance().addRootParams("device_id", Strings.nullToEmpty(DeviceInfo.getDeviceId()));
        // The value stored is the time of this call, not the time of each later request, until
        // initRootParams runs again.
        OkHttpUtils.getInstance().addRootParams("time", "" + System.currentTimeMillis());
        OkHttpUtils.getInstance().addRootParams("distributor", Strings.nullToEmpty(DeviceInfo.getChannel()));
        OkHttpUtils.getInstance().addRootParams("os_version", Strings.nullToEmpty(DeviceInfo.getOsVersion()));
        this.initialized = true;

    }


}
