/*
 * Glide loads each BannerBean's image into the slide's image view, and the error drawable is shown
 * if the load fails.
 */
package com.ixsario.duomi.ui.adapter;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.ixsario.duomi.R;
import com.ixsario.duomi.model.BannerBean;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner slides: each shows its picture. The list stays the caller's.
 */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<BannerBean> {

    private Activity mActivity;

    public BannerImageAdapter(List<BannerBean> data, Activity activity) {
        super(data);
        mActivity = activity;
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        // Glide is tied to the activity given at construction, so image loads follow that
        // activity's lifecycle.
        Glide.with(mActivity).load(data.image).error(R.drawable.image_error_ic).into(holder.imageView);
    }
}
