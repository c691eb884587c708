/*
 * Builds one image layer: a same-sized ARGB_4444 copy of a base bitmap with an indexed asset image
 * scaled and centred on top. A Paint is kept alongside, and applyAlpha copies the public alpha
 * field into it.
 */
package com.jallania.mybabyphone2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import app.kiosk.AssetLoader;

public class BitmapLayer {

    private Bitmap bitmap;
    Rect bounds;
    public int alpha=0;
    public Paint paint;
    int left, top;
    int right, bottom;
    public Bitmap getBitmap() {
        return bitmap;
    }


    public void recycle(){
        try {
            bitmap.recycle();
        } catch (Exception ex) {
        }
    }

    /**
     * Paint alpha only changes here, so callers must call this after each change to alpha.
     */
    public void applyAlpha(){
        paint.setAlpha(alpha);
    }

    /**
     * For example, a 400x300 base, a 200x100 face and scale 1.5 give a 300x150 face drawn at (50,
     * 75). The loaded face is recycled after drawing, while the caller's base bitmap is only read.
     */
    public BitmapLayer(int index, Bitmap bitmap, float scale) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(this.bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Bitmap face = AssetLoader.loadBitmap("b" + index);
        Matrix matrix = new Matrix();
        float x = face.getWidth() * scale;
        float y = face.getHeight() * scale;
        matrix.postScale(scale, scale);

        // center the scaled image on the base bitmap
        x = (bitmap.getWidth() - x) / 2;
        y = (bitmap.getHeight() - y) / 2;
        matrix.postTranslate(x, y);
        canvas.drawBitmap(face, matrix, null);
        face.recycle();

    }

}
