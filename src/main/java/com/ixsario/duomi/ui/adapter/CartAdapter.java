/*
 * One holder is created per row from item_cart, and on each bind it fills its views from that
 * position's CartBean. No click listeners are attached here.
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
import com.ixsario.duomi.model.CartBean;
import com.ixsario.duomi.utils.StringUtils;

/**
 * Cart rows: selection mark, picture, title, sku, unit price and the quantity between the minus
 * and plus buttons (their clicks go to the child click listeners).
 */
public class CartAdapter extends AppAdapter<CartBean> {

    public CartAdapter(Context context) {
        super(context);
    }

    @Override
    public CartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartAdapter.ViewHolder();
    }

    /**
     * Looks up its six views once in the constructor, so every later bind only sets values on
     * them.
     */
    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ImageView imgSelect;
        private ImageView mImageView;
        private TextView tvName;
        private TextView tvSku;
        private TextView tvPrice;
        private TextView tvNum;

        private ViewHolder() {
            super(R.layout.item_cart);
            imgSelect = findViewById(R.id.imgSelect);
            mImageView = findViewById(R.id.mImageView);
            tvName = findViewById(R.id.tvName);
            tvSku = findViewById(R.id.tvSku);
            tvPrice = findViewById(R.id.tvPrice);
            tvNum = findViewById(R.id.tvNum);
        }

        @Override
        public void onBindView(int position) {
            CartBean cart = getItem(position);
            // Shows the y image when isSelect is true and the n image otherwise, so recycled rows
            // always get the correct mark.
            imgSelect.setImageResource(cart.isSelect ? R.mipmap.y : R.mipmap.n);
            Glide.with(getContext()).load(cart.image).error(R.drawable.image_error_ic).into(mImageView);
            tvName.setText(cart.title);
            // A row without a sku shows an empty sku line. The price below then passes null to
            // strPrice.
            tvSku.setText(cart.sku == null ? "" : cart.sku.value);
            // The unit price comes from the sku's marketprice and is prefixed with ¥.
            tvPrice.setText("¥" + StringUtils.strPrice(cart.sku == null ? null : cart.sku.marketprice));
            // The quantity is converted to a String before it is shown.
            tvNum.setText(String.valueOf(cart.nums));
        }
    }
}
