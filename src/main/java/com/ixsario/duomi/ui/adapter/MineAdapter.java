/*
 * Binds a list of menu entries to rows from the item_menu layout, each showing a name and an icon.
 * The adapter only creates holders; each holder finds its two views once when built and fills them
 * from the item at the bound position whenever it is rebound.
 */
package com.ixsario.duomi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppAdapter;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.model.MenuBean;

public class MineAdapter extends AppAdapter<MenuBean> {

    public MineAdapter(Context context) {
        super(context);
    }

    @Override
    public MineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ImageView icon;
        private TextView name;

        private ViewHolder() {
            super(R.layout.item_menu);
            icon = findViewById(R.id.icon);
            name =  findViewById(R.id.name);
        }

        @Override
        public void onBindView(int position) {
            // The text comes from menuName, and the iIcon value goes unchanged to Glide, which
            // loads it asynchronously into the icon view.
            MenuBean menuBean = getItem(position);
            name.setText(menuBean.menuName);
            Glide.with(getContext()).load(menuBean.iIcon).into(icon);
        }
    }
}
