package com.bumptech.glide.load.a;

import com.bumptech.glide.Priority;

/**
 * 数据拉取器：b(Priority)拉取数据，a()释放，b()标识，c()取消
 *
 * @param <T>
 */
public interface c<T> {
    T b(Priority priority) throws Exception;

    void a();

    String b();

    void c();
}
