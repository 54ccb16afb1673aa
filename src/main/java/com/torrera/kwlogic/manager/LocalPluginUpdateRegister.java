/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.torrera.kwlogic.manager;

public class LocalPluginUpdateRegister {
}
