/*
 * Opens the camera only once both the camera permission has been granted and the preview surface
 * exists. Whichever of those two callbacks arrives second triggers openCamera. Each preview frame
 * then goes to a QR decoder until one frame decodes. The first decoded text releases the camera
 * before the result is acted on. The camera is also released when the surface goes away or the
 * activity is destroyed.
 */
package com.ixsario.duomi.ui.activity;

import android.Manifest;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.permissions.XXPermissions;
import com.ixsario.duomi.action.ToastAction;
import com.ixsario.duomi.app.AppActivity;
import com.ixsario.duomi.other.PermissionCallback;

import java.io.IOException;
import java.util.List;

/**
 * QR scanner: decodes the camera's preview frames and acts on the first code found. A web
 * address opens in the in-app web page, any other text is shown; the scanner then closes.
 */
public class QRCodeActivity extends AppActivity implements SurfaceHolder.Callback, Camera.PreviewCallback, ToastAction {

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * Set by the permission callback. Together with mSurfaceReady it gates openCamera, because the
     * grant and surfaceCreated can arrive in either order.
     */
    private boolean mGranted;
    private boolean mSurfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        setContentView(mSurfaceView);
        // The holder callbacks keep mSurfaceReady current. openCamera is called from
        // surfaceCreated and from the permission grant, and it returns early until both are true.
        mSurfaceView.getHolder().addCallback(this);
        XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                mGranted = true;
                openCamera();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                super.onDenied(permissions, never);
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        openCamera();
    }

    private void openCamera() {
        // Returns early until both flags hold. The null check stops a repeated call from opening
        // the camera a second time while it is already open.
        if (!mGranted || !mSurfaceReady || mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            toast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that openCamera waits for the next surfaceCreated before opening the camera
        // again.
        mSurfaceReady = false;
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on every frame. The luminance source takes the first
        // width*height bytes of the frame as the grey image and decodes the whole frame,
        // unmirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            return;
        }
        // The camera is released before the result is handled. This removes the preview callback,
        // so later frames cannot decode the same code and act on it again.
        releaseCamera();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            BrowserActivity.start(this, text);
        } else {
            toast(text);
        }
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping, so no frame arrives after release. Setting
            // mCamera to null makes a second call, such as surfaceDestroyed followed by onDestroy,
            // do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
