/*
 * Base type for event-bus entries whose constructor limits subclasses to this package; both
 * helpers rethrow handler failures unchecked.
 */
package com.m4399.framework.rxbus.entity;

import java.lang.reflect.InvocationTargetException;

public abstract class Event {

    Event() {}

    /**
     * Rethrow an exception encountered during the processing of an event handler.
     */
    public void throwRuntimeException(String message, InvocationTargetException e) {
        throwRuntimeException(message, e.getCause());
    }

    public void throwRuntimeException(String message, Throwable cause) {
        // Prefers the cause's own cause, so an invocation wrapper around a wrapped exception
        // reports the innermost message.
        Throwable realCause = cause.getCause();
        if (realCause != null) {
            throw new RuntimeException(message + ": " + realCause.getMessage(), realCause);
        }
        throw new RuntimeException(message + ": " + cause.getMessage(), cause);
    }
}
