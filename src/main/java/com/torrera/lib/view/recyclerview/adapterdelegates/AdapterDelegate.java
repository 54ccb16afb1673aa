package com.torrera.lib.view.recyclerview.adapterdelegates;

/**
 * This package's name for the adapter-delegates library's delegate (com.hannesdorfmann:adapterdelegates4).
 */
public abstract class AdapterDelegate<T> extends com.hannesdorfmann.adapterdelegates4.AdapterDelegate<T> {
}
