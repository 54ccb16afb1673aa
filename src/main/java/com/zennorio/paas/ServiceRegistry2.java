/*
 * Marks a type with a list of classes; the annotation is kept in class files but not exposed
 * through runtime reflection.
 */
package com.zennorio.paas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceRegistry2 {

    Class<?>[] value();

}
