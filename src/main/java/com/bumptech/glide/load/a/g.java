package com.bumptech.glide.load.a;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 通过ContentResolver获取数据的抽象类，具体内容的读取来源由子类定义
 * 
 * @param <T>
 */
public abstract class g<T> implements c<T> {
    private final Context b;
    private final Uri a;
    /**
     * 已加载的数据
     */
    private T c;

    public g(Context context, Uri uri) {
        // Keeps the application context rather than the one passed in, so the fetcher does not
        // hold an Activity alive.
        this.b = context.getApplicationContext();
        this.a = uri;
    }

    @Override
    public final T b(Priority priority) throws FileNotFoundException {
        // 获取内容提供者解析器
        ContentResolver contentResolver = b.getContentResolver();
        // Stored in c so that a() can later close what was opened.
        c = b(a, contentResolver);
        return c;
    }

    /**
     * Cancellation not supported.
     */
    @Override
    public void c() {
    }

    @Override
    public void a() {
        // Closes only when something was loaded. An IOException while closing is only logged at
        // verbose level.
        if (c != null) {
            try {
                a(c);
            } catch (IOException e) {
                if (Log.isLoggable("LocalUriFetcher", Log.VERBOSE)) {
                    Log.v("LocalUriFetcher", "failed to close data", e); //$NON-NLS-1$
                }
            }
        }
    }

    @Override
    public String b() {
        // The URI string serves as this fetcher's identifier.
        return a.toString();
    }

    protected abstract T b(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    protected abstract void a(T data) throws IOException;
}
