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
    public int background=0;
    public Paint paint;
    int width, height;
    int offsetX, offsetY;
    public Bitmap getBitmap() {
        return bitmap;
    }


    public void recycle(){
        try {
            bitmap.recycle();
        } catch (Exception ex) {
        }
    }

    public void applyAlpha(){
        paint.setAlpha(background);
    }

    public BitmapLayer(int i, Bitmap bitmap, float density) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // The base is copied into a new ARGB_4444 bitmap, so the caller's bitmap is not changed
        // and can be recycled separately.
        this.bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(this.bitmap);
        Bitmap def_size = bitmap;
        canvas.drawBitmap(def_size, 0, 0, null);
        // The asset name is "b" followed by the index, for example "b3".
        Bitmap loadBitmap = AssetLoader.loadBitmap("b" + i);
        Matrix matrix = new Matrix();
        float xx = loadBitmap.getWidth() * density;
        float yy = loadBitmap.getHeight() * density;
        matrix.postScale(density, density);

        // center the scaled image on the base bitmap
        xx = (def_size.getWidth() - xx) / 2;
        yy = (def_size.getHeight() - yy) / 2;
        matrix.postTranslate(xx, yy);
        canvas.drawBitmap(loadBitmap, matrix, null);
        loadBitmap.recycle();

    }

}
