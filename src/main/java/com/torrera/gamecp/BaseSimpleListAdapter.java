/*
 * Generic ListView adapter that keeps its own item list; subclasses supply a layout id, a holder
 * built from an inflated row, and a bindView step. getView inflates or reuses a row, takes the
 * holder from the view tag when caching is on, and calls bindView. It then attaches click and
 * long-click listeners that pass the item, row view and position to the listeners set on the
 * adapter. Every list-changing method calls notifyDataSetChanged so the ListView redraws.
 */
package com.torrera.gamecp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseSimpleListAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {

    protected String TAG = getClass().getSimpleName();
    protected LayoutInflater mInflater = null;
    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * are not seen here, unless ClearAndSetLists swaps in the caller's list itself.
     */
    protected List<T> mInfos = new ArrayList<T>();
    protected Context mContext;

    public BaseSimpleListAdapter(Context context, List<T> list) {
        super();
        this.mContext = context;

        mInflater = LayoutInflater.from(context);
        if (mInfos == null) {
            mInfos = new ArrayList<>();
        }
        // A null list throws NullPointerException from addAll.
        mInfos.addAll(list);
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public T getItem(int position) {
        // position must lie within 0..getCount()-1, or the list throws IndexOutOfBoundsException.
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when items are removed or inserted
        // before it.
        return position;
    }

    public void clear() {
        mInfos.clear();
        notifyDataSetChanged();
    }

    public void addLists(List<T> list) {

        mInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void clearNAddLists(List<T> list) {
        mInfos.clear();
        mInfos.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Subclasses that return false get a freshly inflated row and holder on every getView call,
     * with no tag set and no beforeSetTag call.
     */
    protected boolean needCache() {
        return true;
    }

    /**
     * Hook called once per newly inflated cached row, after the holder is built and before it is
     * stored as the view tag.
     */
    protected void beforeSetTag(View convertView, int position, ViewGroup parent, VH holder, T bean) {


    }


    /**
     * 返回非空字符串，null 时返回 ""
     */
    protected String setStrNoNull(String s) {
        return s == null ? "" : s;
    }

    protected VH holder;

    protected abstract void bindView(int position, VH holder, View convertView, T bean);

    public abstract VH getHolder(View convertView);
    protected abstract int getLayoutId();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T t = mInfos.get(position);
        final BaseViewHolder holder;
        if (needCache()) {
            if (convertView == null) {
                // A recycled convertView must come from this adapter, because its tag is cast
                // straight to the holder type.
                convertView = View.inflate(mContext, getLayoutId(), null);
                holder = getHolder(convertView);
                // Fails here with a clear message if getHolder returned null, instead of failing
                // later during binding.
                Objects.requireNonNull(holder, "you must init Holder in your code");

                beforeSetTag(convertView, position, parent, ((VH) holder), t);
                convertView.setTag(holder);
            } else {
                holder = ((BaseViewHolder) convertView.getTag());
            }
        } else {
            convertView = View.inflate(mContext, getLayoutId(), null);
            holder = getHolder(convertView);
        }

        bindView(position, ((VH) holder), convertView, t);
        // Listeners are set again on every bind, so a recycled row reports its current item and
        // position, not those of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(t, holder.itemView, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(t, holder.itemView, position);
                    // Returning true consumes the long press so no normal click follows; with no
                    // listener it returns false and the press is handled as usual.
                    return true;
                } else {
                    return false;
                }
            }
        });

        return convertView;
    }

    public List<T> getLists() {
        return mInfos;
    }

    public void setLists(List<T> list) {
        mInfos.clear();
        mInfos.addAll(list);
        notifyDataSetChanged();
    }


    public void ClearAndSetLists(List<T> list) {

        // Unlike setLists, this keeps a reference to the given list, so the adapter and the caller
        // share and change the same list.
        this.mInfos = list;
        notifyDataSetChanged();
    }


    public void remove(int position) {
        // Removes by index, so an out-of-range position throws IndexOutOfBoundsException.
        mInfos.remove(position);
        notifyDataSetChanged();
    }



    protected onItemClickListener listener;

    protected onItemLongClickListener longClickListener;

    public void setOnItemClickListener(onItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(onItemLongClickListener<T> longClickListener) {
        this.longClickListener = longClickListener;
    }


    public interface onItemClickListener<T> {
        void onItemClick(T bean, View view, int posirion);
    }

    public interface onItemLongClickListener<T> {
        void onItemLongClick(T bean, View view, int position);
    }


    public void  setmContext(Context context){
       this.mContext = context ;
    }

}
