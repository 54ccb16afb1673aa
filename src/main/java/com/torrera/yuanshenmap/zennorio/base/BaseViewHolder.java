/*
 * Base holder that binds a subclass's ButterKnife-annotated fields to a row view and keeps that
 * view.
 */
package com.torrera.yuanshenmap.zennorio.base;

import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder {

    public View itemView;

    public BaseViewHolder(View view) {
        ButterKnife.bind(this, view);
        itemView = view;
    }

    private View getItemView() {
        return itemView;
    }
}
