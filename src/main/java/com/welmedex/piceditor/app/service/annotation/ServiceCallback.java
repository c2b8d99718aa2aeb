/*
 * Marks a public listener method as the callback for each service name in value(), read at runtime
 * by reflection.
 */
package com.welmedex.piceditor.app.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceCallback {

    String[] value();
}
