// Stand-in for the okhttputils library (com.zhy.http.okhttp): a built POST, sent by execute.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

public class RequestCall {
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(url, params, callback);
    }
}
