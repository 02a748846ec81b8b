// Stand-in for the okhttputils library (com.zhy.http.okhttp): hands the body text to onResponse.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<Object> {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
