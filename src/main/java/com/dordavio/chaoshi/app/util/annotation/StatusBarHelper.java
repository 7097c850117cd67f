/*
 * Fills annotated view fields by reflection. An activity is searched from its window's decor view
 * and a fragment from the root it passes in. Fields declared in every superclass below Object are
 * bound too, and an id with no matching view sets the field to null. A null root leaves every
 * field untouched.
 */
package com.dordavio.chaoshi.app.util.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each field marked with {@link ViewId} to the view of that id.
 */
public class StatusBarHelper {

    public static void apply(Activity activity) {
        bind(activity, activity.getWindow().getDecorView());
    }

    public static void apply(Fragment fragment, View root) {
        bind(fragment, root);
    }

    private static void bind(Object target, View root) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId != null && root != null) {
                    try {
                        field.setAccessible(true);
                        // Access is opened first so private fields can be set; if it still fails,
                        // the error is rethrown unchecked.
                        field.set(target, root.findViewById(viewId.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
