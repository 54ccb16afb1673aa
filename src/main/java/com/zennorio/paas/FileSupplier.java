/*
 * Supplier with no arguments that returns a File on each call.
 */
package com.zennorio.paas;

import java.io.File;

public interface FileSupplier {
    File get();
}
