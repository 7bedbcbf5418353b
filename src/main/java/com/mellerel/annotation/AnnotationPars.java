package com.mellerel.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.mellerel.superutil.MResource;

import java.lang.reflect.Field;

public class AnnotationPars {

    /**
     * Binds the annotated fields of an Activity or Dialog to the views of its content. A name with
     * no view leaves the field null.
     */
    public static void pars(Object owner) {
        Window window = owner instanceof Activity ? ((Activity) owner).getWindow() : ((Dialog) owner).getWindow();
        for (Field field : owner.getClass().getDeclaredFields()) {
            Annotation annotation = field.getAnnotation(Annotation.class);
            if (annotation == null) {
                continue;
            }
            View view = window.findViewById(MResource.getIdByName(window.getContext(), "id", annotation.id()));
            field.setAccessible(true);
            try {
                field.set(owner, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (annotation.is_click() && view != null) {
                view.setOnClickListener((View.OnClickListener) owner);
            }
        }
    }
}
