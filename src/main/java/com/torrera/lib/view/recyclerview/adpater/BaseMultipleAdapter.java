/*
 * Routes every RecyclerView adapter callback to an AdapterDelegatesManager, so each
 * DisplayableItem row is typed, created and bound by whichever registered AdapterDelegate claims
 * it. Delegates are added through addDelegate before the list is shown, and setItems swaps the
 * backing list. Payloads given to the three-argument bind are kept in a field and reach the
 * delegates through the two-argument bind.
 */
package com.torrera.lib.view.recyclerview.adpater;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.lib.view.recyclerview.adapterdelegates.AdapterDelegate;
import com.torrera.lib.view.recyclerview.adapterdelegates.AdapterDelegatesManager;

import java.util.List;
import java.util.Objects;

public class BaseMultipleAdapter extends RecyclerView.Adapter {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Shared with subclasses; null is allowed and makes getItemCount report zero.
     */
    protected List<? extends DisplayableItem> items;
    private AdapterDelegatesManager<List<? extends DisplayableItem>> delegatesManager;
    /**
     * Holds the payloads from the latest three-argument bind so the two-argument bind can hand
     * them to the delegates.
     */
    private List payloads;


    public BaseMultipleAdapter(Activity activity, List<? extends DisplayableItem> items) {
        this.items = items;
        delegatesManager = new AdapterDelegatesManager<>();
    }

    /**
     * Only swaps the reference; no notify call is made here, so the caller has to refresh the
     * adapter itself.
     */
    public void setItems(List<? extends DisplayableItem> items) {
        this.items = items;
    }

    /**
     * 添加一个Delegate委托
     */
    public void addDelegate(AdapterDelegate delegate) {
        Objects.requireNonNull(delegatesManager, "AdapterDelegatesManager is null!");
        delegatesManager.addDelegate(delegate);
    }

    @Override
    public int getItemViewType(int i) {
        return delegatesManager.getItemViewType(items, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return delegatesManager.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        // Must be stored before the super call, because the base RecyclerView.Adapter
        // implementation calls the two-argument onBindViewHolder, which reads this field.
        this.payloads = payloads;
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        delegatesManager.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        delegatesManager.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        delegatesManager.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
