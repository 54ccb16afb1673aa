package com.torrera.lib.view.recyclerview.adapterdelegates;

/**
 * This package's name for the adapter-delegates library's manager (com.hannesdorfmann:adapterdelegates4).
 */
public class AdapterDelegatesManager<T> extends com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager<T> {
}
