/*
 * Delegate base whose final isForViewType always returns true, so it accepts every position.
 */
package com.torrera.lib.view.recyclerview.adapterdelegates;

import androidx.annotation.NonNull;

public abstract class AbsFallbackAdapterDelegate<T> extends AdapterDelegate<T> {


    @Override
    protected final boolean isForViewType(@NonNull Object items, int position) {
        return true;
    }
}
