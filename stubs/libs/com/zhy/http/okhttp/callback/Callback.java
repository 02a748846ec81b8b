// Stand-in for the okhttputils library (com.zhy.http.okhttp): answer callback; a null from
// parseNetworkResponse lets OkHttpUtils parse the body as JSON into T. onError/onResponse run on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
