/*
 * Draws the input into a new ARGB_8888 bitmap of exactly width by height, scaled to fit while
 * keeping its aspect ratio, centred and filtered. For example, 200x100 into 100x100 draws a 100x50
 * image at y 25, with the rest left transparent.
 */
package com.evsario.radio.widgets2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class BitmapScaler {
    public static Bitmap scaleBitmap(Bitmap input, int width, int height) {
        RectF sourceRect = new RectF(0, 0, input.getWidth(), input.getHeight());
        RectF targetRect = new RectF(0, 0, width, height);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(input, matrix, paint);
        return outBitmap;
    }
}
