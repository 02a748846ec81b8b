// Stand-in for the okhttputils library (com.zhy.http.okhttp): the answer envelope {"c": code, "m": message, "p": payload}.
package com.zhy.http.okhttp.model;

public class BaseModel<T> {
    public int c;
    private String m;
    private T p;

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public T getP() {
        return p;
    }
}
