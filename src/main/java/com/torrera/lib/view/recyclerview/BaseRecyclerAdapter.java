/*
 * RecyclerView adapter that keeps its own copy of the items. Subclasses supply the layout, a
 * holder factory and bindView. On each bind, unless autoItemClicked returns false, it installs a
 * click listener that reports the item, row view and position to the optional listener.
 */
package com.torrera.lib.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends
        RecyclerView.Adapter<VH> {

    private ItemClickedListener listener;

    protected List<T>    list = new ArrayList<>();
    protected final String TAG  = getClass().getSimpleName();
    protected       Context context;

    /**
     * The elements are copied, so later changes to the caller's list do not reach the adapter;
     * passing null makes addAll throw.
     */
    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list.addAll(list);
    }

    public interface ItemClickedListener<T> {
        void onItemClicked(T t, View view, int position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(LayoutInflater.from(context).inflate(getLayout(), parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The item is read at the holder's adapter position, and that same position goes to
        // bindView, while the click listener reports the position argument from this bind.
        final T item = list.get(holder.getAdapterPosition());
        if (autoItemClicked()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(item, holder.itemView, position);
                    }
                }
            });
        }
        bindView(holder, item, holder.getAdapterPosition());
    }

    protected abstract VH getHolder(View view);

    protected abstract void bindView(VH holder, T data, int position);

    @LayoutRes
    protected abstract int getLayout();

    /**
     * Returns the live internal list, so edits to it change getItemCount directly.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * The contents are replaced without any notify call, so the RecyclerView refreshes only after
     * the caller notifies it.
     */
    public void setList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    public void notifyOnLoadMore() {

    }

    public void setItemClickedListener(ItemClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Return false to skip installing click listeners, in which case setItemClickedListener has no
     * effect.
     */
    protected boolean autoItemClicked() {
        return true;
    }
}
