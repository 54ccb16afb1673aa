/*
 * Unchecked exception carrying a server error code and message as public fields; its Throwable
 * message itself is left unset.
 */
package com.zennorio.paas.net.exception;

public class ServerResponseException extends RuntimeException {
    public String errorCode;
    public String errorMessage;
    public ServerResponseException(String errorCode,String errorMessage){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
