/*
 * Holds the inflated row view that the list adapter binds and passes to its click listeners.
 */
package com.torrera.gamecp;

import android.view.View;

public class BaseViewHolder {

    public View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * 获取当前item view
     */
    private View getItemView() {
        return itemView;
    }

}
