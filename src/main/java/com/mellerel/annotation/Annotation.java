package com.mellerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a view field to the view whose id has this name; with is_click the owner becomes the
 * view's click listener. AnnotationPars does the binding.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Annotation {
    String id();

    boolean is_click() default false;
}
