/*
 * Names for the socket lifecycle events: open, failure, closing and closed.
 */
package com.draletro.core.network.http;

/**
 * socket事件监听类型
 */
public enum SocketEventType {
    onOpen, onFailure, onClosing, onClosed
}
