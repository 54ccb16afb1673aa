package com.m4399.framework.swapper.interfaces;

/**
 * The server host manager that IApplicationSwapper supplies; it declares no members.
 */
public interface IServerHostManager {
}
