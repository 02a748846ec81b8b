// Stand-in for the okhttputils library (com.zhy.http.okhttp): asynchronous form POSTs through okhttp3,
// answers parsed by Gson into the callback's declared type and delivered on the main thread.
package com.zhy.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    public interface ObserverCode {
        void errorCode(int code);
    }

    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> rootParams = new LinkedHashMap<String, String>();
    private ObserverCode observerCode;

    public static void init(Context context) {
        instance = new OkHttpUtils();
    }

    public static OkHttpUtils getInstance() {
        // Gives null until init has run, whereas okhttputils's getInstance creates a default
        // instance on first use.
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Adds a field to every later request; a later value replaces an earlier one. */
    public void addRootParams(String key, String value) {
        rootParams.put(key, value);
    }

    public void setObserverCode(ObserverCode observerCode) {
        this.observerCode = observerCode;
    }

    /** Posts the root params, then the request's own params (which win on the same key). */
    public <T> void execute(String url, Map<String, String> params, final Callback<T> callback) {
        Map<String, String> fields = new LinkedHashMap<String, String>(rootParams);
        if (params != null) {
            fields.putAll(params);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        response.close();
                        if (observerCode != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    observerCode.errorCode(code);
                                }
                            });
                        }
                        fail(call, new IOException("HTTP " + code), callback);
                        return;
                    }
                    T parsed = callback.parseNetworkResponse(response);
                    // A null from parseNetworkResponse is replaced by a Gson parse of the body
                    // into the callback's type argument; okhttputils has no such fallback and
                    // hands the parsed value to onResponse as it is.
                    if (parsed == null) {
                        parsed = new Gson().fromJson(response.body().string(), typeOf(callback));
                    }
                    final T result = parsed;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e, callback);
                }
            }
        });
    }

    private void fail(final Call call, final Exception e, final Callback<?> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    /** The X of the Callback<X> that the callback's class extends. */
    private static Type typeOf(Callback<?> callback) {
        Class<?> type = callback.getClass();
        while (type.getSuperclass() != Callback.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
