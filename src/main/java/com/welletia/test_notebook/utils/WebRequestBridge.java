/*
 * Registers a JavaScript bridge handler named "webview_get" that lets page script make server
 * requests. The handler parses the script's JSON argument into an InterFaceBean and POSTs its
 * params to the configured domain plus the bean's interface path. The response text is passed back
 * to the script's callback. On error, the callback receives a fixed JSON body with c and m fields
 * instead.
 */
package com.welletia.test_notebook.utils;

import android.webkit.WebView;

import com.welletia.test_notebook.JsBridge;
import com.welletia.test_notebook.bean.InterFaceBean;
import com.welletia.test_notebook.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;

/**
 *
 * 封装请求的方法
 *
 */
public class WebRequestBridge extends JsBridge {
    protected String bridgeName;

    public WebRequestBridge(WebView webView, String name) {
        super(webView);
        bridgeName = name;

        // Although the handler name says get, the request it sends is a POST.
        registerHandler("webview_get", new JsHandler() {
            @Override
            public void handle(Object result, final JsCallback callback) {
                String jsonString = result.toString();
                // The anonymous TypeToken subclass captures the bean type for Gson; malformed JSON
                // from script makes fromJson throw inside the handler.
                Type type=new   TypeToken<InterFaceBean>(){}.getType();
                InterFaceBean interFaceBean = new Gson().fromJson(jsonString,type);
                postRequest(interFaceBean, callback);
            }
        });
    }

    private void postRequest(InterFaceBean interFaceBean,final JsCallback callback){
        OkHttpUtils
                .post()
                .url(AppConfig.getInstance().getInitDomain()+interFaceBean.getHttpInterface())
                .params(interFaceBean.getParams())
                .build()
                .execute(new StringCallback() {

                    public void handleResponse(String json) {
                        callback.onResult(json);
                    }

                    @Override
                    public void onError( Call call ,  Exception e) {
                        // Gives the script a JSON-like body with c and m fields on failure.
                        callback.onResult("{\n" +
                                "     \"c\": 888,\n" +
                                "     \"m\": '请求失败'\n" +
                                "}");
                    }

                    @Override
                    public void onResponse( Object response) {
                        // The response is cast to String before it is passed to the script's
                        // callback.
                        handleResponse((String)response);
                    }
                });
    }
}
