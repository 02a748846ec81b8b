/*
 * Wraps one named, private SharedPreferences file for strings and for Serializable objects.
 * Objects are serialized, encoded to text with the package's Base64 helper and stored as strings.
 * Object keys get "-" and the class name appended, so one key can hold one object per class, and a
 * read must name the class that was written. Overloads without a key use the fixed key
 * "test_notebook".
 */
package com.welletia.test_notebook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 *
 * 对SharedPreferences 封装
 *
 */
public class SharedPrefsStore {

    private String prefsName;

    private SharedPreferences prefs;

    public SharedPrefsStore(Context context, String prefsName) {
        this.prefsName = prefsName;
        prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

    }

    public <T> T getObject(Class<T> cls) {
        return getObject("test_notebook", cls);
    }

    public <T> T getObject(String key, Class<T> cls) {
        T obj = null;
        try {
            // 键后附加类名
            key = key + "-" + cls.getName();
            String text = getString(key, null);
            if (text == null) {
                return null;
            }
            // Decode or deserialize errors are printed and give null, the same result as a missing
            // entry.
            obj = (T) (ObjectSerializer.deserialize(Base64.decode(text.toCharArray())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void putObject(java.io.Serializable serializable) {
        putObject("test_notebook", serializable);
    }

    public void putObject(String key, java.io.Serializable serializable) {
        try {
            // null clears every entry whose name starts with the key plus "-", i.e. the objects of
            // all classes under that key, and any plain string entry sharing that prefix.
            if (serializable == null) {
                // 键后附加了类名，去掉该键下的所有对象
                for (String storedKey : prefs.getAll().keySet()) {
                    if (storedKey.startsWith(key + "-")) {
                        // Each removal is committed separately and synchronously.
                        prefs.edit().remove(storedKey).commit();
                    }
                }
                return;
            }
            byte[] bytes = ObjectSerializer.serialize(serializable);

            // 键后附加类名
            key = key + "-" + serializable.getClass().getName();

            putString(key, Base64.encode(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        // A null value removes the key instead of storing null.
        SharedPreferences.Editor editor = value == null ? prefs.edit().remove(key) : prefs.edit()
                .putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public <T> void removeObject(Class<T> cls) {
        // Builds the same key that getObject(cls) and putObject without a key use.
        String key = "test_notebook" + "-" + cls.getName();
        prefs.edit().remove(key).commit();
    }

}
