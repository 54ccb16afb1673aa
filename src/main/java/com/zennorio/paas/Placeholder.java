/*
 * Empty public class with no members or behavior.
 */
package com.zennorio.paas;

public class Placeholder {
}
