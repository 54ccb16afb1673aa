/*
 * Tags methods with an optional string, stored in class files but not visible through runtime
 * reflection.
 */
package com.zennorio.paas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MethodTag {
    String value() default "";
}
