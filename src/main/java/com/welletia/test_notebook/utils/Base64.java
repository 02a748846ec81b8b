package com.welletia.test_notebook.utils;

/**
 * Base64 text for SharedPrefsStore, handed on to android.util.Base64.
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(char[] chars) {
        return android.util.Base64.decode(new String(chars), android.util.Base64.DEFAULT);
    }
}
