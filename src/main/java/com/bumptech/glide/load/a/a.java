package com.bumptech.glide.load.a;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;

import java.io.IOException;

/**
 * 对assets地址数据进行拉取的抽象父类
 * 
 * @param <T>
 */
public abstract class a<T> implements c<T> {
    // 资源管理器
    private final AssetManager b;
    // 资源路径
    private final String a;
    private T c;

    /**
     * 
     * @param assetManager
     *            :资源管理器
     * @param assetPath
     *            :文件路径
     */
    public a(AssetManager assetManager, String assetPath) {
        this.b = assetManager;
        this.a = assetPath;
    }

    @Override
    public T b(Priority priority) throws IOException {
        // The result is kept in c so that a() can close it later. Only the most recent value is
        // kept.
        c = a(b, a);
        return c;
    }

    protected abstract T a(AssetManager assetManager, String path) throws IOException;

    @Override
    public void a() {
        // There is nothing to close when b() was never called or returned null.
        if (c == null) {
            return;
        }

        try {
            // Close failures are only logged at verbose level and never rethrown.
            a(c);
        } catch (IOException e) {
            if (Log.isLoggable("AssetUriFetcher", Log.VERBOSE)) {
                Log.v("AssetUriFetcher", "Failed to close data", e);
            }
        }
    }

    protected abstract void a(T data) throws IOException;

    @Override
    public String b() {
        return a;
    }

    /**
     * 不支持取消
     */
    @Override
    public void c() {
    }
}
