/*
 * Provides init and release hooks for Java exception capture; both bodies are empty.
 */
package com.velrinix.exception.impl;

import com.velrinix.exception.ExceptionObserver;
import com.velrinix.exception.JavaOptions;

public class JavaExceptionCatcher {
    public void init(JavaOptions javaOptions, ExceptionObserver mExcObserver) {
    }

    public void release() {
    }
}
