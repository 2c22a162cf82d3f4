/*
 * Shows a centered dialog holding a QR code image and two actions. One action snapshots the code's
 * container and passes it to ImageUtils.saveBitmap. The other opens a ShareDialog whose choice
 * sends the same snapshot to ShareUtils.wechatImage. Call builder() first, then setValue() to
 * render the code, then show(). Tapping the image dismisses the dialog.
 */
package com.ixsario.duomi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixsario.duomi.R;
import com.ixsario.duomi.utils.ImageUtils;
import com.ixsario.duomi.utils.ShareUtils;
import com.king.zxing.util.CodeUtils;

public class QrCodeDialog {

    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private int iWidth;
    private Activity context;
    private Button btnLeft;
    private Button btnRight;
    private ImageView mImageView;
    /**
     * Created on the first share and reused for later shares from this dialog.
     */
    private ShareUtils shareUtils;
    /**
     * Container captured as a bitmap for both saving and sharing, so anything it holds besides the
     * QR image appears in the output.
     */
    private LinearLayout mLinearLayout;

    public QrCodeDialog(Activity context, int iWidth) {
        this.context = context;
        this.iWidth = iWidth;
    }

    public QrCodeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        mImageView = view.findViewById(R.id.mImageView);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        mLinearLayout = view.findViewById(R.id.mLinearLayout);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Leaves the dialog cancelable, so back presses and outside taps close it.
        setCancelable(true);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the container as it is rendered at tap time. Glide loads the image
                // asynchronously, so the QR code appears only once that load has finished.
                ImageUtils.saveBitmap(context, ImageUtils.loadBitmapFromView(mLinearLayout));
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(context);
            }
        });
        return this;
    }

    public QrCodeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Encodes strValue as an 800-pixel QR bitmap and hands it to Glide to show in the image view.
     * builder() must have run first so that mImageView exists.
     */
    public QrCodeDialog setValue(String strValue) {
        Glide.with(context).load(CodeUtils.createQRCode(strValue, 800)).into(mImageView);
        return this;
    }

    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Maps the ShareDialog's integer code to the boolean that wechatImage takes: 1, sent by the
     * second option, gives true, and 0 gives false.
     */
    private void showShareDialog(Activity context){
        // The share dialog opens on top while the QR dialog stays open.
        ShareDialog shareDialog = new ShareDialog(context, new ShareDialog.OnClickShareClickListener() {
            @Override
            public void weChatShare(int type) {
                if(shareUtils == null)
                    shareUtils = new ShareUtils();

                // The snapshot is taken at the moment an option is chosen, not when the QR dialog
                // opened.
                Bitmap bitmap = ImageUtils.loadBitmapFromView(mLinearLayout);
                shareUtils.wechatImage(context, type == 1, bitmap);
            }
        });
        shareDialog.builder().show();
    }

}
