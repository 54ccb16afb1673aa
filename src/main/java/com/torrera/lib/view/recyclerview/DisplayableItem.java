/*
 * Empty marker interface that declares no methods.
 */
package com.torrera.lib.view.recyclerview;

public interface DisplayableItem {
}
