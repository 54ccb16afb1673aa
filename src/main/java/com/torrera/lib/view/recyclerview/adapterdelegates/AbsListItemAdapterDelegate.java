package com.torrera.lib.view.recyclerview.adapterdelegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AbsListItemAdapterDelegate<I extends T, T, VH extends RecyclerView.ViewHolder> extends AdapterDelegate<List<T>> {

    @Override
    protected final boolean isForViewType(List<T> items, int position) {
        // The item is fetched with get, so the position must lie within the list.
        return isForViewType(items.get(position), items, position);
    }

    protected abstract boolean isForViewType(T item, List<T> items, int position);

    @Override
    protected final void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        //noinspection unchecked
        onBindViewHolder((I) items.get(position), (VH) holder, payloads);
    }

    protected abstract void onBindViewHolder(I item, VH holder, List<Object> payloads);

    @Override
    protected abstract VH onCreateViewHolder(ViewGroup parent);

    public static final String NOTIFY_PART_TYPE1 = "part_type_1";
    public static final String NOTIFY_PART_TYPE2 = "part_type_2";

}
