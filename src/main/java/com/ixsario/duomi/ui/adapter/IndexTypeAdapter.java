/*
 * Fills each cell of the paging grid from one ClassfyBean. The cell layout is the layout id passed
 * to the constructor, and the activity is kept for Glide.
 */
package com.ixsario.duomi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsario.duomi.R;
import com.ixsario.duomi.model.ClassfyBean;
import com.yhy.gvp.adapter.GVPAdapter;

import java.util.List;

/**
 * The home screen's category grid cells: picture and name.
 */
public class IndexTypeAdapter extends GVPAdapter<ClassfyBean> {

    private Activity mActivity;

    public IndexTypeAdapter(Activity activity, int layoutId, List<ClassfyBean> data) {
        super(layoutId, data);
        mActivity = activity;
    }

    @Override
    public void bind(View item, int position, ClassfyBean data) {
        // The views are looked up on every bind, so the layout passed in must contain the
        // mImageView and mTextView ids.
        ImageView mImageView = item.findViewById(R.id.mImageView);
        TextView mTextView = item.findViewById(R.id.mTextView);
        Glide.with(mActivity).load(data.image).error(R.drawable.image_error_ic).into(mImageView);
        mTextView.setText(data.name);
    }
}
