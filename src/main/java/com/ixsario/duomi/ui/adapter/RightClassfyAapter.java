/*
 * Shows category entries as square cards with an image and a name, sized from a width given at
 * construction. Each holder sets its card to a third of that width in both dimensions when it is
 * created. On bind it sets the name and loads the item's image. An absolute http or https URL is
 * used as given; any other value is prefixed with a fixed image host. Both loads use an error
 * drawable.
 */
package com.ixsario.duomi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.ixsario.duomi.R;
import com.ixsario.duomi.app.AppAdapter;
import com.ixsario.duomi.base.BaseAdapter;
import com.ixsario.duomi.model.ClassfyBean;

public class RightClassfyAapter extends AppAdapter<ClassfyBean> {


    /**
     * Base width the cards are sized from; each side becomes width / 3 with integer division, so
     * 1080 gives 360 and 100 gives 33.
     */
    private int width;

    public RightClassfyAapter(Context context,int width) {
        super(context);
        this.width=width;
    }

    @Override
    public RightClassfyAapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RightClassfyAapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ImageView mImageView;
        private TextView mTextView;
        private CardView mCardView;

        private ViewHolder() {
            super(R.layout.item_right);
            mImageView=findViewById(R.id.mImageView);
            mTextView=findViewById(R.id.mTextView);
            mCardView=findViewById(R.id.mCardView);

            // The cast requires the card's parent in item_right to be a LinearLayout, or a
            // ClassCastException is thrown here; the params object is edited in place.
            LinearLayout.LayoutParams mLayoutParams= (LinearLayout.LayoutParams) mCardView.getLayoutParams();
            mLayoutParams.width=width/3;
            mLayoutParams.height=width/3;
        }

        @Override
        public void onBindView(int position) {

            try {
                final ClassfyBean vo = getItem(position);
                Glide.with(getContext()).load(vo.image).into(mImageView);
                mTextView.setText(vo.name);

                if (vo.image.startsWith("http://")||vo.image.startsWith("https://")){
                    Glide.with(getContext()).load(vo.image).error(R.drawable.image_error_ic).into(mImageView);
                }else {
                    // Relative image paths are resolved against the image host
                    String url="https://images.example/"+vo.image;
                    Glide.with(getContext()).load(url).error(R.drawable.image_error_ic).into(mImageView);
                }

            }catch (Exception e){

            }

        }
    }
}
