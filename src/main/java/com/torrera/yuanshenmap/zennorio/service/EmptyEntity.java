/*
 * Declares an empty class with no fields or methods.
 */
package com.torrera.yuanshenmap.zennorio.service;

public class EmptyEntity {
}
