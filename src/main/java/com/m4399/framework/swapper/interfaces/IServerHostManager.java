package com.m4399.framework.swapper.interfaces;

/**
 * The server host manager that IApplicationSwapper supplies; no built caller calls a member of it yet.
 */
public interface IServerHostManager {
}
