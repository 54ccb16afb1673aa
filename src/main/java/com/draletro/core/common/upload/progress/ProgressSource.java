/*
 * Supplies a total and a written byte count for progress sampling.
 */
package com.draletro.core.common.upload.progress;

public interface ProgressSource {
    long getContentLength();
    long getWrittenBytes();
}
