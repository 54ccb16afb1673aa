package com.zennorio.paas;

/**
 * Convert original data to other form
 */
public interface Converter2<T> {
    /**
     * Maps one source item to an SrModelEntity.
     */
    SrModelEntity convert(T originData);
}
