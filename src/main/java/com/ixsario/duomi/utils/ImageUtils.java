/*
 * Turns bitmaps and views into stored images: it writes bitmaps to disk, registers them with the
 * gallery, renders views into bitmaps and rotates bitmaps into a buffer with width and height
 * swapped. saveBitmap stores a PNG in the app's external pictures folder and copies it into
 * MediaStore; saveImageResultPath writes a JPEG under external storage and returns its path.
 * layoutView gives a view a measured size, which loadBitmapFromView(View) then reads through
 * getWidth and getHeight.
 */
package com.ixsario.duomi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static void saveBitmap(Context context, Bitmap bitmap) {
        FileOutputStream fileOutputStream;
        // The millisecond timestamp prefix keeps repeated saves from overwriting each other.
        String fileName = System.currentTimeMillis() + "code.png";
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(externalFilesDir.getPath() + "/" + fileName);
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even if the write above failed; with no readable file insertImage throws
        // FileNotFoundException and the failure toast is shown.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(context, "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // The scan broadcast is sent whether or not the gallery insert succeeded.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(file.getPath()))));
    }

    public static String saveImageResultPath(Context context, Bitmap bitmap) {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(absolutePath + File.separator + "xingchen");
        // mkdir creates only this one folder; if it fails, opening the stream throws and the
        // method returns an empty string.
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFile = new File(dir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // compress returns false when encoding fails, which makes the method return an empty
            // string even though the file was created and broadcast.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
            return compressed ? imageFile.getPath() : "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Bitmap loadBitmapFromView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the view
        // must already have a size. The bitmap starts transparent, unlike the overload that fills
        // white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    public static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        // Width is fixed exactly while height may be anything up to the limit; the second layout
        // applies the measured size, e.g. width 720, height 2000 and content measuring 900 tall
        // gives a 720x900 view.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap loadBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent parts of the view come out white.
        canvas.drawColor(Color.WHITE);
        // The view is forced to exactly width x height before drawing, whatever it measured.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Rotates about the centre, then translates so the result fits a bitmap with width and height
     * swapped. After postTranslate the matrix's own translation is exactly (targetX, targetY):
     * (height, 0) for 90 degrees, (0, width) for 270, (height, width) for any other angle. Example:
     * 90 degrees on 100x50 gives x' = 50 - y, y' = x, filling the 50x100 output.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, final int orientationDegree) {
        float targetX;
        float targetY;
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        if (orientationDegree == 90) {
            targetX = bitmap.getHeight();
            targetY = 0.0f;
        } else {
            targetX = orientationDegree == 270 ? 0.0f : bitmap.getHeight();
            targetY = bitmap.getWidth();
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Indices 2 and 5 of the row-major 3x3 values are the x and y translation, so this shift
        // moves the mapped origin onto (targetX, targetY).
        matrix.postTranslate(targetX - values[2], targetY - values[5]);
        Bitmap rotated = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        new Canvas(rotated).drawBitmap(bitmap, matrix, new Paint());
        return rotated;
    }
}
