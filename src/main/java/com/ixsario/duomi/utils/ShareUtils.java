/*
 * Sends WeChat share requests, either a web page card or a whole image, to a chat session or the
 * timeline, through an IWXAPI created on first use and kept on the instance. Both share methods
 * first write 0 to WECHAT_TYPE in MMKV. The helpers shrink images: createBitmapThumbnail scales to
 * a fixed square, and compressByQuality searches JPEG quality to fit a byte limit, which the image
 * share and getHtmlByteArray apply with a 32768-byte cap.
 */
package com.ixsario.duomi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.ixsario.duomi.R;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareUtils {
    /**
     * Created by the first share call with that call's context, then reused for later requests on
     * the same instance.
     */
    private IWXAPI api;
    /**
     * Default description used when shareContent is empty.
     */
    private String strContent = "商城APP";

    public void wechatShare(int flag, Context context, String url, String shareTitle, String shareContent, Bitmap bitmap) {
        MMKV.defaultMMKV().putInt("WECHAT_TYPE", 0);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        if (StringUtils.isEmpty(shareTitle)) {
            shareTitle = "星辰用户";
        }
        mediaMessage.title = shareTitle;
        if (StringUtils.isEmpty(shareContent)) {
            shareContent = this.strContent;
        }
        mediaMessage.description = shareContent;
        // A null bitmap falls back to the launcher icon; otherwise an 80x80 thumbnail is made and
        // the caller's bitmap is not recycled.
        mediaMessage.setThumbImage(bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher) : createBitmapThumbnail(bitmap, false));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // flag 0 selects a chat session; any other value posts to the timeline.
        if (flag != 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (this.api == null) {
            this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        this.api.sendReq(req);
    }

    public void wechatImage(Context context, boolean friendsCircle, Bitmap bitmap) {
        MMKV.defaultMMKV().putInt("WECHAT_TYPE", 0);
        // WECHAT_TYPE is already written before this check; a null bitmap sends nothing.
        if (bitmap == null) {
            ToastUtils.show("分享失败");
            return;
        }
        WXMediaMessage mediaMessage = new WXMediaMessage(new WXImageObject(bitmap));
        // compressByQuality is told to recycle, so the caller's bitmap is recycled after this line
        // and must not be drawn again.
        mediaMessage.thumbData = compressByQuality(bitmap, 32768L, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "image " + System.currentTimeMillis();
        req.message = mediaMessage;
        if (friendsCircle) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        if (this.api == null) {
            this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        }
        this.api.sendReq(req);
    }

    public Bitmap createBitmapThumbnail(Bitmap bitmap, boolean needRecycler) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float thumbSize = 80;
        // Each axis is scaled on its own, so aspect ratio is not kept: 400x200 scales by 0.2 and
        // 0.4 to 80x80.
        matrix.postScale(thumbSize / width, thumbSize / height);
        Bitmap thumbnail = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (needRecycler) {
            bitmap.recycle();
        }
        return thumbnail;
    }

    /**
     * Bodies over 32768 bytes are decoded as a bitmap and recompressed as JPEG within that size.
     * Null when the server answers other than 200 or cannot be reached.
     */
    public byte[] getHtmlByteArray(final String url) {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // Only a 200 answer opens the body stream; otherwise inputStream stays null.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpURLConnection.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null stream the read fails inside inputStreamToByte, which then returns null.
        byte[] bytes = inputStreamToByte(inputStream);
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        // For example a 50000-byte body is recompressed toward 32768 bytes, while a 20000-byte
        // body is returned unchanged.
        return bytes != null && bytes.length > 32768 ? compressByQuality(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), 32768L, true) : bytes;
    }

    /**
     * Reads one byte at a time until -1; a null stream or a read error is caught and null is
     * returned.
     */
    public byte[] inputStreamToByte(InputStream inputStream) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = inputStream.read();
                if (read != -1) {
                    byteArrayOutputStream.write(read);
                } else {
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    return byteArray;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] compressByQuality(Bitmap src, long maxByteSize, boolean recycle) {
        int mid = 0;
        byte[] bytes;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 comes first: if it already fits maxByteSize it is returned without
        // searching.
        src.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        if (stream.size() <= maxByteSize) {
            bytes = stream.toByteArray();
        } else {
            stream.reset();
            src.compress(Bitmap.CompressFormat.JPEG, 0, stream);
            // If even quality 0 is not below the limit, that quality-0 output is returned as is
            // and can exceed maxByteSize.
            if (stream.size() < maxByteSize) {
                int high = 100;
                int low = 0;
                // binary search for the highest JPEG quality whose output fits the size limit
                while (low <= high) {
                    // With limit 32768, a too-large result at mid 50 sets high to 49, then a
                    // fitting result at mid 24 sets low to 25, narrowing until low passes high.
                    mid = (low + high) / 2;
                    stream.reset();
                    src.compress(Bitmap.CompressFormat.JPEG, mid, stream);
                    long size = stream.size();
                    // An exact hit on the limit keeps that output as the result.
                    if (size == maxByteSize) {
                        break;
                    }
                    if (size > maxByteSize) {
                        high = mid - 1;
                    } else {
                        low = mid + 1;
                    }
                }
                // If the last try was too large (high dropped to mid - 1), the stream is
                // recompressed at high, the highest quality found to fit. Otherwise it keeps the
                // last try, which was below the limit.
                if (high == mid - 1) {
                    stream.reset();
                    src.compress(Bitmap.CompressFormat.JPEG, high, stream);
                }
            }
            bytes = stream.toByteArray();
        }
        // src is recycled only after its bytes are taken, and only when the caller asked for it.
        if (recycle && !src.isRecycled()) {
            src.recycle();
        }
        return bytes;
    }
}
