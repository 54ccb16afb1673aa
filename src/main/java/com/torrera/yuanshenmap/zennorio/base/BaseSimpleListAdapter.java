/*
 * Base ListView adapter that keeps its own item list and builds each row from a subclass's layout,
 * holder and bind step. getView inflates the layout, gets a holder through getHolder, and either
 * stores it in the row's tag for reuse or, when needCache returns false, inflates a fresh row
 * every time. After bindView it attaches click and long-click handlers that pass the item, holder
 * view and position to optional listeners. Each mutating method changes the list and then calls
 * notifyDataSetChanged so the list view redraws.
 */
package com.torrera.yuanshenmap.zennorio.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseSimpleListAdapter<T, VH extends BaseViewHolder>  extends BaseAdapter {

    protected String TAG=getClass().getSimpleName();
    protected VH holder;
    protected Context mContext;
    protected LayoutInflater mInflater = null;
    protected List<T> mInfos = new ArrayList<T>();
    protected onItemClickListener listener;
    protected onItemLongClickListener longClickListener;

    /**
     * The given items are added to the adapter's own list, so later changes to the caller's list
     * are not seen; passing null throws.
     */
    public BaseSimpleListAdapter(Context mContext,List<T> mInfos) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        if (this.mInfos == null) {
            this.mInfos = new ArrayList<T>();
        }
        this.mInfos.addAll(mInfos);
    }

    @Override
    public int getCount() {
        return this.mInfos.size();
    }

    @Override
    public T getItem(int position) {
        return this.mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after inserts or removals.
        return position;
    }

    public void clear() {
        mInfos.clear();
        notifyDataSetChanged();
    }

    public void addLists(List<T> data) {
        this.mInfos.addAll(data);
        notifyDataSetChanged();
    }
    public void clearNAddLists(List<T> data) {
        this.mInfos.clear();
        this.mInfos.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T bean = mInfos.get(position);
        VH holder;
        if (needCache()) {
            // A recycled row already carries its holder in its tag, so only a new row is inflated
            // and tagged.
            if(null==convertView){
                convertView = View.inflate(mContext,getLayoutId(),null);
                holder = getHolder(convertView);
                Objects.requireNonNull(holder, "you must init Holder in your code");
                // beforeSetTag runs only for newly inflated rows, never on reuse, so setup done
                // there stays with the row for later positions.
                beforeSetTag(convertView, position,parent,  holder,bean);
                convertView.setTag(holder);
            }else{
                holder = (VH) convertView.getTag();
            }
        } else {
            convertView = View.inflate(mContext,getLayoutId(),null);
            holder = getHolder(convertView);
        }
        bindView(position,holder, convertView, bean);
        VH finalHolder = holder;
        // Handlers are reset on every bind so a click reports this position's item, not the item a
        // recycled row first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean, finalHolder.itemView, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(bean, finalHolder.itemView, position);
                    // Returning true consumes the long press; with no listener it returns false
                    // and the press passes on.
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    public List<T> getLists() {
        return this.mInfos;
    }

    public void setLists(List<T> mInfos) {
        this.mInfos.clear();
        this.mInfos.addAll(mInfos);
        notifyDataSetChanged();
    }
    /**
     * Unlike setLists, keeps the passed list itself, so later edits to that list change the
     * adapter's data directly.
     */
    public void ClearAndSetLists(List<T> mInfos) {
        this.mInfos = mInfos;
        notifyDataSetChanged();
    }
    public void remove(int position) {
        mInfos.remove(position);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener<T> listener) {
        this.longClickListener = listener;
    }
    protected abstract int getLayoutId();
    /**
     * Return false to inflate a fresh row for every position, with no holder stored in a tag.
     */
    protected boolean needCache() {
        return true;
    }

    protected abstract void bindView(int position,VH holder, View convertView, T bean);

    protected void beforeSetTag(View convertView,int position,ViewGroup parent, VH holder, T bean) {

    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public abstract VH getHolder(View convertView);

    /**
     * 将null 装换成空字符串
     */
    protected String setStrNoNull(String data){
        return data==null?"":data;
    }

    public interface onItemClickListener<T> {
        void onItemClick(T item, View itemView, int position);
    }

    public interface onItemLongClickListener<T> {
        void onItemLongClick(T item, View itemView, int position);
    }
}
