/*
 * Each row is inflated from item_left and shows one ClassfyBean name. The row whose position
 * equals the stored index is marked selected.
 */
package com.ixsario.duomi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppAdapter;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.model.ClassfyBean;

/**
 * Top-level category names; the row at the position set with setPosition shows as selected.
 */
public class LeftClassfyAdapter extends AppAdapter<ClassfyBean> {

    /**
     * Defaults to 0, so the first row shows as selected until setPosition is called.
     */
    private int mPosition;

    public LeftClassfyAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the index. Rows change their look only when they are bound again, so the list
     * has to be refreshed after this call.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public LeftClassfyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftClassfyAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private TextView tvName;

        private ViewHolder() {
            super(R.layout.item_left);
            tvName = findViewById(R.id.tvName);
        }

        @Override
        public void onBindView(int position) {
            tvName.setText(getItem(position).name);
            // Set to true only for the matching row and false for every other row, which clears
            // the state from recycled rows; for example, with mPosition 2 only row 2 is selected.
            tvName.setSelected(position == mPosition);
        }
    }
}
