/*
 * Delegation adapter for list-shaped item collections; the item count is the list size, or zero
 * while items is null.
 */
package com.torrera.lib.view.recyclerview.adapterdelegates;

import java.util.List;

public class ListDelegationAdapter<T extends List<?>> extends AbsDelegationAdapter<T> {

    public ListDelegationAdapter() {
    }

    public ListDelegationAdapter(AdapterDelegatesManager<T> delegatesManager) {
        super(delegatesManager);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
