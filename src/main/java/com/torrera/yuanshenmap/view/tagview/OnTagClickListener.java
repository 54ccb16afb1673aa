/*
 * Callback for a tapped tag, given its index in TagView's list and the Tag itself.
 */
package com.torrera.yuanshenmap.view.tagview;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
