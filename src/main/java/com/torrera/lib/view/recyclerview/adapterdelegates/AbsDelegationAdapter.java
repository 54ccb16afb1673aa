package com.torrera.lib.view.recyclerview.adapterdelegates;

/**
 * This package's name for the adapter-delegates library's adapter (com.hannesdorfmann:adapterdelegates4).
 */
public abstract class AbsDelegationAdapter<T> extends com.hannesdorfmann.adapterdelegates4.AbsDelegationAdapter<T> {

    public AbsDelegationAdapter() {
    }

    public AbsDelegationAdapter(AdapterDelegatesManager<T> delegatesManager) {
        super(delegatesManager);
    }
}
