/*
 * Runs the startup sequence. Each onStart asks for the phone-state permission; whatever the
 * answer, it fills the shared request parameters and asks the base server for the working domains.
 * A valid domain response is saved into UserSession and AppConfig before the update check is
 * posted to the returned init domain, so the second call depends on the first. The update answer
 * either shows an optional or forced update dialog or, after a short pause, moves on to
 * MainActivity when a stored login exists and to LoginActivity otherwise. Each network failure
 * offers a retry of the step that failed, or else closes the screen.
 */
package com.welletia.test_notebook;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.Window;
import android.view.WindowManager;

import com.welletia.test_notebook.bean.DomainInfo;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.utils.HintDialog;
import com.welletia.test_notebook.login_and_register.LoginActivity;
import com.welletia.test_notebook.my_app.MyApp;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.permission.MPermission;
import com.jalnonix.utils.view_util.permission.annotation.OnMPermissionDenied;
import com.jalnonix.utils.view_util.permission.annotation.OnMPermissionGranted;
import com.jalnonix.utils.view_util.permission.annotation.OnMPermissionNeverAskAgain;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;
import com.zhy.http.okhttp.utils.DeviceInfo;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {
    /**
     * Compared with UpdateAppBean.getType in checkAppUpdate. Any type other than 1 or 2, including
     * 0, skips the dialog and goes straight to enterNextScreen.
     */
    public static int UPDATE_NONE = 0;
    public static int UPDATE_OPTIONAL = 1;
    public static int UPDATE_FORCE = 2;


    /**
     * Requested under code 223, the same code the three annotated handlers below listen for.
     */
    protected static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
    };


    private void handleDomainInfo(BaseModel<DomainInfo> response) {
        // Only the response, its payload and the two domains are required; visit and protocol are
        // passed on even when null. Any missing piece shows the same retry dialog as a network
        // error.
        if (response == null || response.getP() == null || response.getP().getInit_domain() == null || response.getP().getDownload_domain() == null) {
            showNetworkError();
            return;
        }

        // Must run before checkAppUpdate, whose URL is built from the init domain that AppConfig
        // receives here.
        UserSession.getInstance().saveDomains(response.getP().getInit_domain(), response.getP().getDownload_domain());
        UserSession.getInstance().setHost(response.getP().getVisit());

        AppConfig.getInstance().setProtocol(response.getP().getProtocol());
        checkAppUpdate();

    }

    private void requestDomains() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The same four fields as in checkAppUpdate; nullToEmpty turns a missing value into an
        // empty string.
        mapParams.put("version_code", "" + Strings.nullToEmpty(DeviceInfo.getAppVersion()));
        mapParams.put("version_name", "" + Strings.nullToEmpty(DeviceInfo.getAppName()));
        mapParams.put("version_api", "" + Strings.nullToEmpty(DeviceInfo.version_api));
        mapParams.put("platform", "" + Strings.nullToEmpty("1"));

        // Posts to the fixed AppConfig.baseUrl, because no init domain is known yet at this point.
        OkHttpUtils.post()
                .url(AppConfig.baseUrl + ApiUrls.getDomainInfoUrl())
                .params(mapParams)
                .build()
                .execute(new Callback<BaseModel<DomainInfo>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Confirm repeats the whole domain request, and cancel closes the splash,
                        // which ends the startup chain.
                        HintDialog.showHint(SplashActivity.this, "网络错误，请重试", "重试", "取消", new HintDialog.HintListener() {
                            @Override
                            public void onConfirm() {
                                requestDomains();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(BaseModel<DomainInfo> response) {
                        handleDomainInfo(response);
                    }

                    @Override
                    public BaseModel<DomainInfo> parseNetworkResponse(Response response) {
                        return null;
                    }
                });
    }


    /**
     * Used when a response arrives but lacks the required fields; its buttons behave like the
     * onError dialog in requestDomains.
     */
    private void showNetworkError() {
        HintDialog.showHint(SplashActivity.this, "网络错误，请重试", "重试", "取消", new HintDialog.HintListener() {
            @Override
            public void onConfirm() {
                requestDomains();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void checkAppUpdate() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("version_code", "" + Strings.nullToEmpty(DeviceInfo.getAppVersion()));
        mapParams.put("version_name", "" + Strings.nullToEmpty(DeviceInfo.getAppName()));
        mapParams.put("version_api", "" + Strings.nullToEmpty(DeviceInfo.version_api));
        mapParams.put("platform", "" + Strings.nullToEmpty("1"));

        // Unlike requestDomains, this posts to the init domain saved by handleDomainInfo.
        OkHttpUtils.post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getUpdateUrl())
                .params(mapParams)
                .build()
                .execute(new Callback<BaseModel<UpdateAppBean>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        HintDialog.showHint(SplashActivity.this, "网络错误，请重试", "重试", "取消", new HintDialog.HintListener() {
                            @Override
                            public void onConfirm() {
                                // Retries only the update check, because the domains are already
                                // saved.
                                checkAppUpdate();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(final BaseModel<UpdateAppBean> response) {
                        // An optional update can be declined: the second button continues into the
                        // app through enterNextScreen.
                        if (response.getP().getType() == UPDATE_OPTIONAL) {
                            HintDialog.showHint(SplashActivity.this, response.getP().getContent(), "更新", "稍后", new HintDialog.HintListener() {
                                @Override
                                public void onConfirm() {
                                    try {
                                        // The server URL is parsed as an intent URI. Adding
                                        // CATEGORY_BROWSABLE and clearing the component and
                                        // selector lets it resolve only by action, data and
                                        // category, never to a component named inside the URI. A
                                        // malformed URI is only logged, and the splash stays where
                                        // it is.
                                        Intent intent = Intent.parseUri(response.getP().getUrl(), Intent.URI_INTENT_SCHEME);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent.setComponent(null);
                                        intent.setSelector(null);
                                        startActivity(intent);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    enterNextScreen();
                                }
                            });
                        } else if (response.getP().getType() == UPDATE_FORCE) {
                            // For a forced update the second button finishes the splash instead of
                            // continuing, so the only ways on are the update link or closing the
                            // screen.
                            HintDialog.showHint(SplashActivity.this, response.getP().getContent(), "更新", "退出", new HintDialog.HintListener() {
                                @Override
                                public void onConfirm() {
                                    try {
                                        Intent intent = Intent.parseUri(response.getP().getUrl(), Intent.URI_INTENT_SCHEME);
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        intent.setComponent(null);
                                        intent.setSelector(null);
                                        startActivity(intent);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                        } else {
                            enterNextScreen();
                        }
                    }

                    @Override
                    public BaseModel<UpdateAppBean> parseNetworkResponse(Response response) {
                        return null;
                    }
                });
    }


    private void enterNextScreen() {

        // The 1500 ms wait runs on a worker thread so the main thread keeps drawing the splash; an
        // interruption is logged and the switch happens at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Starting the next screen and finishing this one are posted back to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // Both uid and session key must be present. With them, the request
                        // parameters are set from the stored registration before MainActivity
                        // opens; otherwise LoginActivity opens. finish removes the splash, so
                        // pressing back does not return to it.
                        if (MyApp.getInstance().registration.getSession_key() != null && MyApp.getInstance().registration.getUid() != null) {
                            UserSession.getInstance().setLoginSession(MyApp.getInstance().registration.getUid(), MyApp.getInstance().registration.getSession_key() );
                            intent.setClass(SplashActivity.this, MainActivity.class);
                        } else {
                            intent.setClass(SplashActivity.this, LoginActivity.class);
                        }


                        startActivity(intent);
                        finish();
                    }
                });
            }
        }).start();
    }


    protected void requestPhoneStatePermission() {
        MPermission.with(this)
                .addRequestCode(223).permissions(PERMISSIONS)
                .request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
    }

    /**
     * Granted, denied and never-ask-again all run the same two steps, so startup does not depend
     * on the permission. initRootParams comes first so the root parameters are set before the
     * domain request is built.
     */
    @OnMPermissionGranted(223)
    @Keep
    public void onLivePermissionGranted() {
        UserSession.getInstance().initRootParams();
        requestDomains();
    }

    @OnMPermissionDenied(223)
    @Keep
    public void onLivePermissionDenied() {
        UserSession.getInstance().initRootParams();
        requestDomains();
    }

    @OnMPermissionNeverAskAgain(223)
    @Keep
    public void onLivePermissionDeniedAsNeverAskAgain() {
        UserSession.getInstance().initRootParams();
        requestDomains();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // MPermission receives the raw result so it can call the annotated method that matches
        // code 223.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen, for example from the browser opened by
        // an update dialog, begins the permission and domain chain again.
        requestPhoneStatePermission();
    }
}
