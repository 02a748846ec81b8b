package com.jalnonix.utils.view_util.view_helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Sets each @Inject field of a target to the view with that id. A field whose view is not found
 * keeps its value, so one target can be injected from several roots.
 */
public class ViewHelper {

    public static void inject(Activity activity) {
        inject((ViewGroup) activity.getWindow().getDecorView(), activity);
    }

    public static void inject(ViewGroup root, Object target) {
        for (Field field : target.getClass().getDeclaredFields()) {
            Inject inject = field.getAnnotation(Inject.class);
            if (inject != null) {
                set(field, target, root.findViewById(inject.id()));
            }
        }
    }

    private static void set(Field field, Object target, View view) {
        if (view == null) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
