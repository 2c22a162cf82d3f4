/*
 * Builds a feed ad item in code and reports its clicks, show, close and render failure to one
 * listener. render first checks for an image URL, then stacks image, title and description
 * vertically, overlays the ad label at the bottom end and a close button at the top end, and
 * starts the image load last. The shown callback from ShownFrameLayout reports onShow only once
 * render has added children, so a failed render never reports a show. setInternalListener must be
 * called before render and before the view is shown, since render and every callback call the
 * listener without a null check.
 */
package com.garlaren.dsp.internal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.error.AdError;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.util.DensityUtil;
import com.garlaren.dsp.internal.util.ImageLoader;
import com.garlaren.dsp.internal.widget.AdLabelView;

/**
 * A ready-made feed item: image, title and description, with the ad label and a close button.
 */
public class NativeExpressView extends ShownFrameLayout {

    public interface NativeExpressListener {
        void onClick();

        void onShow();

        void onClose();

        void onRenderFail(int code, String message);
    }

    private final AdData adData;
    private NativeExpressListener listener;

    public NativeExpressView(Context context, AdData adData) {
        super(context);
        this.adData = adData;
    }

    public void setInternalListener(NativeExpressListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the item; an ad without an image cannot be drawn and reports a render failure.
     */
    public void render() {
        // A null or empty URL fails here, before any child is added, so getChildCount stays 0 and
        // onShown will not report a show for this item.
        if (TextUtils.isEmpty(adData.imageUrl)) {
            AdError error = AdError.renderError();
            listener.onRenderFail(error.code, error.message);
            return;
        }
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // Keeps 120 dp of height for the image while it is still loading, so the item does not
        // collapse before the bitmap arrives.
        image.setMinimumHeight((int) DensityUtil.dpToPx(density, 120f));
        content.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setText(adData.title);
        content.addView(title);
        TextView desc = new TextView(context);
        desc.setText(adData.desc);
        content.addView(desc);
        // The content is added first because FrameLayout draws later children on top, so the label
        // and close button cover the image corners.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(new AdLabelView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        int closeSize = (int) DensityUtil.dpToPx(density, 16f);
        ImageView close = new ImageView(context);
        close.setBackgroundResource(R.drawable.ipd_bg_circle);
        close.setImageResource(R.drawable.idp_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item removes itself from its parent before telling the listener. When it has
                // no ViewGroup parent, the close is still reported.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(NativeExpressView.this);
                }
                listener.onClose();
            }
        });
        addView(close, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        // A click anywhere on the frame outside the close button counts as an ad click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        // The load starts only after the ImageView is in the hierarchy with its layout params set.
        ImageLoader.loadImage(image, adData.imageUrl);
    }

    @Override
    protected void onShown() {
        // A frame shown before render, or after a render failure, has no children and reports
        // nothing.
        if (getChildCount() > 0) {
            listener.onShow();
        }
    }
}
