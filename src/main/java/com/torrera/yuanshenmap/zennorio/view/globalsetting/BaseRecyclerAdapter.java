/*
 * Base adapter that keeps its own copy of the item list and leaves layout, holder creation and
 * per-item binding to subclasses through getLayout, getHolder and bindView. onCreateViewHolder
 * inflates getLayout() into the parent without attaching and wraps the result with getHolder.
 * onBindViewHolder optionally wires a click callback to the stored listener, then calls bindView.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公用的 RecyclerViewAdapter
 */

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> list = new ArrayList<>();
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    private ItemClickedListener listener;


    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen here; a null list throws.
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getHolder(LayoutInflater.from(context).inflate(getLayout(), parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The item is read at the holder's current adapter position, while the click callback
        // receives the position argument passed to this call.
        T item = list.get(holder.getAdapterPosition());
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

    protected abstract void bindView(VH holder, T item, int position);

    protected abstract VH getHolder(View view);

    protected abstract int getLayout();

    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the contents in place without calling any notify method, so the caller has to
     * refresh the RecyclerView afterwards.
     */
    public void setList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    public void setItemClickedListener(ItemClickedListener listener) {
        this.listener = listener;
    }

    public void notifyOnLoadMore() {
    }

    /**
     * Subclasses return false to skip setting a click listener on each itemView.
     */
    protected boolean autoItemClicked() {
        return true;
    }

    public interface ItemClickedListener<T> {
        void onItemClicked(T item, View itemView, int position);
    }
}
