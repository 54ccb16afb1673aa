/*
 * Integer codes for a network error and for a missing connection, shared as public constants.
 */
package com.torrera.yuanshenmap.fastgame;

public class ConstError {

    public final static int CODE_NET_ERROR=1001;

    public final static int CODE_NET_NOT_CONNECT_ERROR =1002;
}
