/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvozo.kwgame;

public class Action {
}
