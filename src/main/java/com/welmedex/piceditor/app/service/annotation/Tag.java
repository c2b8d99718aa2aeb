/*
 * Marks a callback parameter to receive the tag passed with the async call rather than the result.
 */
package com.welmedex.piceditor.app.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Tag {
}
