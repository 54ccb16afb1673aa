/*
 * Adapter delegate over a List<T>. A subclass supplies the layout, a holder factory, a per-item
 * predicate and a bind method. The base class inflates rows with the stored Activity and routes
 * binding to bindView. On each bind it attaches a click listener that forwards to the optional
 * ItemClickListener.
 */
package com.torrera.lib.view.recyclerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrera.lib.view.recyclerview.adapterdelegates.AdapterDelegate;

import java.util.List;

public abstract class BaseDelegate<T, VH extends BaseRecyclerViewHolder> extends AdapterDelegate<List<T>> {

    private   ItemClickListener itemClickListener;
    protected Activity          appCompatActivity;

    public BaseDelegate(Activity activity) {
        this.appCompatActivity = activity;
    }

    /**
     * The delegate's choice rests entirely on isShow for the item at that position, so the
     * position must be a valid index into items.
     */
    @Override
    protected boolean isForViewType(List<T> items, int position) {
        return isShow(items.get(position));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(appCompatActivity);

        // Passing the parent with attachToRoot false resolves the row's layout params against the
        // RecyclerView without adding it, since the RecyclerView attaches rows itself.
        View view = inflater.inflate(getLayoutID(), parent, false);
        return getHolder(view);
    }

    @Override
    protected void onBindViewHolder(List<T> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {

        // The unchecked cast assumes the holder came from this delegate's getHolder; payloads are
        // ignored, so partial updates rebind the whole row.
        this.bindView((VH) holder, position, items);

        // 监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener replaces the old one on each bind. It reports the holder's current
                // position (the bind-time one while it has none), the list captured at this bind,
                // and the listener set at click time.
                int currentPosition = holder.getAdapterPosition();
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(currentPosition != RecyclerView.NO_POSITION ? currentPosition : position, items, holder.itemView);
                }
            }
        });
    }

    public void setOnItemClickListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener<T> {
        void onItemClicked(int position, List<T> list, View view);
    }

    /**
     * @param viewHolder VH
     * @param position   position
     * @param list       数据
     */
    protected abstract void bindView(@NonNull VH viewHolder, int position, List<T> list);

    protected abstract VH getHolder(View view);

    @LayoutRes
    protected abstract int getLayoutID();

    /**
     * Returns true for items this delegate renders; it is called with the item at the position
     * being checked.
     */
    protected abstract boolean isShow(T item);
}
