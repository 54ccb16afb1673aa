/*
 * Declares an empty class with no fields or methods.
 */
package com.zennorio.paas;

public class PlaceholderHolder {
}
