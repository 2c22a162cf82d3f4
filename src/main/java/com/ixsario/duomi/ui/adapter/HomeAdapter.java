/*
 * Each card is inflated from item_goods and bound from a GoodsBean. Glide loads the image, with
 * the error drawable on failure. The price is formatted by StringUtils.strPrice and prefixed with
 * ¥.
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
import com.ixsario.duomi.model.GoodsBean;
import com.ixsario.duomi.utils.StringUtils;

/**
 * Hot goods cards: picture, title, price and sales.
 */
public class HomeAdapter extends AppAdapter<GoodsBean> {

    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeAdapter.ViewHolder();
    }

    /**
     * Finds its four views once when it is created, so binds only update their contents.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ImageView mImageView;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvSales;

        private ViewHolder() {
            super(R.layout.item_goods);
            mImageView = findViewById(R.id.mImageView);
            tvName = findViewById(R.id.tvName);
            tvPrice = findViewById(R.id.tvPrice);
            tvSales = findViewById(R.id.tvSales);
        }

        @Override
        public void onBindView(int position) {
            GoodsBean goods = getItem(position);
            Glide.with(getContext()).load(goods.image).error(R.drawable.image_error_ic).into(mImageView);
            tvName.setText(goods.title);
            tvPrice.setText("¥" + StringUtils.strPrice(goods.price));
            // Sales are joined to the 已售 prefix by string concatenation; for example, sales of 12
            // shows as 已售12.
            tvSales.setText("已售" + goods.sales);
        }
    }
}
