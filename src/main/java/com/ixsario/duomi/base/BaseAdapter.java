/*
 * Base for RecyclerView adapters whose holders bind themselves by position. The adapter keeps its
 * context, the RecyclerView it is attached to, one item listener and child listeners keyed by view
 * id. Each ViewHolder reads these when it is built: it inflates its layout against the attached
 * RecyclerView and registers itself as the click listener. onClick then sends the tap back to the
 * matching listener with the current layout position. Because the holder reads the listeners only
 * at construction, they must be set before any holder exists.
 */
package com.ixsario.duomi.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own layout and report clicks on the item
 * and on chosen child views, with the item's position.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    /**
     * Keyed by child view id, so a second listener for the same id replaces the first.
     */
    private final SparseArray<OnChildClickListener> mChildClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Binding goes to the holder, so subclasses implement onBindView instead of overriding
        // this method.
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /** Set before the holders are made. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Set before the holders are made. */
    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        mChildClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // The attached RecyclerView is passed as the parent only to resolve layout params;
            // false leaves the view unattached so RecyclerView can add it itself.
            super(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            // Only ids found in this holder's layout get the click listener; ids missing from it
            // are skipped.
            for (int i = 0; i < mChildClickListeners.size(); i++) {
                View child = findViewById(mChildClickListeners.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(this);
                }
            }
        }

        public abstract void onBindView(int position);

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the holder is being removed or has not been laid out yet, so the
            // tap is ignored.
            int position = getLayoutPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (view == itemView) {
                mItemClickListener.onItemClick(mRecyclerView, view, position);
            } else {
                mChildClickListeners.get(view.getId()).onChildClick(mRecyclerView, view, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
