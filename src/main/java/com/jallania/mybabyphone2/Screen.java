/*
 * Custom View that draws a background bitmap with a bouncing ball on top, using a swappable
 * Drawer. resume installs BallDrawer, whose draw posts another invalidate each frame and so keeps
 * the animation running. pause installs an IdleDrawer, which draws nothing and posts nothing, so
 * the loop ends. The backgrounds and ball are built once in onSizeChanged. A touch on the ball
 * raises its speed and calls the vibrate callback. cycleMode steps through two backgrounds and a
 * third mode that tells the caller to hide this view.
 */
package com.jallania.mybabyphone2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.kiosk.AssetLoader;

/**
 * View that shows a bouncing ball over a background picture.
 */
public class Screen extends View {
    interface ScreenSizeCallback {
    }

    interface VibeCallback {
        void vibrate();
    }

    /**
     * Top-left corner of the ball, in view pixels.
     */
    int ballX;
    int ballY;
    /**
     * Speed magnitudes per frame, shared by the touch listener and BallDrawer; direction lives in
     * BallDrawer.
     */
    int speedX;
    int speedY;
    int maxX;
    int maxY;
    int ballSize;
    private VibeCallback vibeCallback = null;
    private Bitmap ballBitmap = null;
    private Bitmap displayBitmap = null;

    private Bitmap lcdBitmap = null;
    private Bitmap overlayBitmap = null;
    int minSpeed;
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * Steps mode 0→1→2→0. Modes 0 and 1 select the plain or overlay background and return false;
     * mode 2 changes no bitmap and returns true.
     */
    public boolean cycleMode() {
        mode++;
        if (mode > 2) {
            mode = 0;
        }
        switch (mode) {
            case 0:
                displayBitmap = lcdBitmap;
                break;
            case 1: {
                displayBitmap = overlayBitmap;
            }
            break;
            case 2: {
                return true;
            }
        }
        return false;

    }

    /**
     * displayBitmap always refers to one of the other bitmaps, not a separate copy. Each recycle
     * has its own try block, so a null field or failure does not skip the rest, and every field
     * ends null.
     */
    public void recycleBitmaps() {
        try {
            ballBitmap.recycle();
        } catch (Exception ex) {
        } finally {
            ballBitmap = null;
        }
        try {
            displayBitmap.recycle();
        } catch (Exception ex) {
        } finally {
            displayBitmap = null;
        }
        try {
            lcdBitmap.recycle();
        } catch (Exception ex) {
        } finally {
            lcdBitmap = null;
        }
        try {
            overlayBitmap.recycle();
        } catch (Exception ex) {
        } finally {
            overlayBitmap = null;
        }
    }

    /**
     * Instance responsible for drawing.
     */
    private Drawer drawer = new IdleDrawer();
    /**
     * This drawer is created during construction, before onSizeChanged sets maxX and maxY, so its
     * constructor places the ball at (0, 0).
     */
    private BallDrawer ballDrawer = new BallDrawer();
    private IdleDrawer idleDrawer = new IdleDrawer();
    private int mode = 0;

    /**
     * Stops touch handling and switches to the idle drawer.
     */
    public void pause() {
        setOnTouchListener(null);

        drawer = idleDrawer;

    }

    /**
     * Starts the ball animation and touch handling.
     */
    public void resume() {
        drawer = ballDrawer;
        setOnTouchListener(touchListener);
        // Starts the frame loop; each BallDrawer.draw posts the next frame.
        postInvalidate();
    }

    public Screen(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void setScreenSizeCallback(Screen.ScreenSizeCallback screenSizeCallback) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas);
    }

    public void setVibeCallback(VibeCallback vibeCallback) {
        this.vibeCallback = vibeCallback;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                // Only a pointer strictly inside the ball's square counts, and the first such
                // pointer ends the scan.
                if (event.getX(i) > ballX && event.getX(i) < (ballX + ballSize) && event.getY(i) > ballY
                        && event.getY(i) < ballY + ballSize) {

                    // Each axis gets a speed of 20–39 while keeping its current direction; decay
                    // in BallDrawer brings it back down. vibeCallback must be set before resume
                    // installs this listener.
                    speedX = (int) (Math.random() * 20) + 20;
                    speedY = (int) (Math.random() * 20) + 20;

                    vibeCallback.vibrate();

                    break;
                }
            }
            // Every event is consumed, whether or not the ball was hit.
            return true;
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmaps are built only for the first size; later size changes keep them until
        // recycleBitmaps clears them.
        if (ballBitmap == null) {
            viewWidth = w;
            viewHeight = h;
            // With a density of 2.0 this gives 0.5, so ballSize is 100 and minSpeed is 1. With a
            // density of 4.0, ballSize is 200 and minSpeed is 3.
            float density = getContext().getResources().getDisplayMetrics().density / 4.0f;
            ballSize = (int) (200 * density);
            // Subtracting ballSize keeps the whole ball inside the view.
            maxX = w - ballSize;
            maxY = h - ballSize;

            // The minimum speed the ball decays to, never below 1.
            minSpeed = Math.max(1, (int) (3 * density));
            ballBitmap = AssetLoader.loadScaledBitmap("ball", ballSize, ballSize);

            Bitmap lcdBackground = AssetLoader.loadBitmap("lcdbg");
            Rect rsrc = new Rect(0, 0, lcdBackground.getWidth(), lcdBackground.getHeight());
            Rect rdest = new Rect(0, 0, w, h);
            lcdBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(lcdBitmap);
            canvas.drawBitmap(lcdBackground, rsrc, rdest, paint);
            // The overlay is copied before c1 is drawn, so it holds the background but not c1.
            overlayBitmap = lcdBitmap.copy(Bitmap.Config.RGB_565, true);
            Bitmap picture1 = AssetLoader.loadBitmap("c1");
            // The picture is scaled to 95% of the view height and centred horizontally. For w=1080
            // and h=1000, a 400x500 picture gives factor 1.9, width 760, left 160 and top 50.
            float factor = (float) (int) (h * .95f) / picture1.getHeight();
            int pictureWidth = (int) (picture1.getWidth() * factor);
            rsrc.left = 0;
            rsrc.top = 0;
            rsrc.right = picture1.getWidth();
            rsrc.bottom = picture1.getHeight();
            rdest.left = (w - pictureWidth) / 2;
            rdest.top = h - (int) (h * .95f);
            rdest.right = rdest.left + pictureWidth;
            rdest.bottom = h;

            canvas.drawBitmap(picture1, rsrc, rdest, paint);
            picture1.recycle();

            Canvas canvas2 = new Canvas(overlayBitmap);
            Bitmap picture2 = AssetLoader.loadBitmap("c2");
            factor = (float) (int) (h * .95f) / picture2.getHeight();
            pictureWidth = (int) (picture2.getWidth() * factor);
            rsrc.left = 0;
            rsrc.top = 0;
            rsrc.right = picture2.getWidth();
            rsrc.bottom = picture2.getHeight();
            // rdest.top keeps the value set for c1, which depends only on h.
            rdest.left = (w - pictureWidth) / 2;
            rdest.right = rdest.left + pictureWidth;
            rdest.bottom = h;

            canvas2.drawBitmap(picture2, rsrc, rdest, paint);
            picture2.recycle();
            lcdBackground.recycle();

            displayBitmap = lcdBitmap;
        }
    }

    private Paint paint = new Paint();

    interface Drawer {
        void draw(Canvas canvas);
    }

    class IdleDrawer implements Drawer {

        @Override
        public void draw(Canvas canvas) {

        }
    }

    class BallDrawer implements Drawer {
        int dx;
        int dy;

        public BallDrawer() {
            // Starting speeds are 2–11 per axis, with both directions positive.
            speedX = (int) (Math.random() * 10) + 2;
            speedY = (int) (Math.random() * 10) + 2;
            ballX = (int) (Math.random() * maxX);
            ballY = (int) (Math.random() * maxY);
            dx = 1;
            dy = 1;
        }

        @Override
        public void draw(Canvas canvas) {
            // DENSITY_NONE draws the bitmaps at their pixel size, without density scaling.
            canvas.setDensity(Bitmap.DENSITY_NONE);
            canvas.drawBitmap(displayBitmap, 0, 0, null);
            canvas.drawBitmap(ballBitmap, ballX, ballY, null);
            // The ball moves first and is then clamped, with its direction flipped at an edge.
            // With maxX 980, ballX 970 and speed 25, it reaches 995, is set to 980 and dx becomes
            // -1.
            ballX = ballX + (dx * speedX);
            ballY = ballY + (dy * speedY);
            if (ballX > maxX) {
                dx = -1;
                ballX = maxX;
            }
            if (ballY > maxY) {
                dy = -1;
                ballY = maxY;
            }

            if (ballX < 0) {
                dx = 1;
                ballX = 0;
            }
            if (ballY < 0) {
                dy = 1;
                ballY = 0;
            }

            // Speed falls by one per frame until it reaches minSpeed, leaving a slow steady
            // drift.
            if (speedX > minSpeed) {
                speedX--;
            }
            if (speedY > minSpeed) {
                speedY--;
            }
            postInvalidate();

        }
    }
}
