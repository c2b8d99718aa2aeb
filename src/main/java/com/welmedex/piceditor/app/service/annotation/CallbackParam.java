/*
 * Marks a callback parameter to receive the Map result's entry under value(), read at runtime
 * through reflection.
 */
package com.welmedex.piceditor.app.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CallbackParam {
    String value();
}
