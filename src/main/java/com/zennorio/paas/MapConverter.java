/*
 * Turns a T into a map from string keys to SrModelEntity.
 */
package com.zennorio.paas;

import java.util.Map;

public interface MapConverter<T> {
    Map<String, SrModelEntity> convert(T t);
}
