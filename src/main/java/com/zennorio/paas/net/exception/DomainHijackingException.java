/*
 * An IOException raised when response verification fails, with a nested cause that names domain
 * hijacking.
 */
package com.zennorio.paas.net.exception;

import java.io.IOException;

public class DomainHijackingException extends IOException {

    public DomainHijackingException() {
        super("数据校验失败", new Throwable("Domain Hijacking Exception"));
    }

}
