// Stand-in for the com.yhy.gvp grid pager library: the item adapter behind a GridViewPager.
// Subclasses fill one inflated item view in bind().
package com.yhy.gvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yhy.gvp.listener.OnItemClickListener;

import java.util.List;

public abstract class GVPAdapter<T> {

    private final int mLayoutId;
    private final List<T> mData;
    private OnItemClickListener<T> mListener;

    public GVPAdapter(int layoutId, List<T> data) {
        mLayoutId = layoutId;
        mData = data;
    }

    public abstract void bind(View item, int position, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public int getCount() {
        return mData.size();
    }

    /** Inflates and binds the item at position; a click on it reaches the listener. */
    public View getView(ViewGroup parent, final int position) {
        final View item = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final T data = mData.get(position);
        bind(item, position, data);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, position, data);
                }
            }
        });
        return item;
    }
}
