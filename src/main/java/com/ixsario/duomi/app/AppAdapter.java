package com.ixsario.duomi.app;

import android.content.Context;

import com.ixsario.duomi.base.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that stays the caller's: changes made to it show after a notify call.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mData;

    public AppAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
