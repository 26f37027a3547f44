/*
 * Loads URLs into ImageViews with Glide and makes scaled or grey copies of bitmaps.
 */
package com.bs.fdwm.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class GlideManager {

    public static void loadImg(String url, ImageView imageView) {
        // The request is bound to the view's own context.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * A grey copy of the bitmap (colour saturation 0), of the same size; the original is left as
     * it is.
     */
    public static Bitmap grey(Bitmap bitmap) {
        // A new bitmap of the same size is the target, so the input is never drawn over.
        Bitmap greyBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a grey of its brightness and keeps its alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawn at 0,0 with no scaling, so the copy lines up pixel for pixel with the source.
        new Canvas(greyBitmap).drawBitmap(bitmap, 0, 0, paint);
        return greyBitmap;
    }

    /**
     * A copy of the bitmap scaled to width x height pixels (used for avatar map markers); the
     * original is left as it is.
     */
    public static Bitmap changeBitmapSize(Bitmap bitmap, int width, int height) {
        // filter true smooths the pixels while scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
