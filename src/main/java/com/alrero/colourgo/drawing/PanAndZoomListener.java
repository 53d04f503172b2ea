package com.alrero.colourgo.drawing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Touch handler for the drawing view. A tap flood-fills at the matching bitmap pixel, a one-finger
 * drag pans, and two fingers pinch-zoom.
 */
public class PanAndZoomListener implements View.OnTouchListener {

    private static final String TAG = "PanAndZoomListener";
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Marks a touch that may still turn out to be a tap. Its value is unrelated to DrawingView's
     * tool constants.
     */
    static final int FLOOD = 3;
    int mode = NONE;

    public float imagePointX = 0;
    public float imagePointY = 0;

    PointF pointOfStart = new PointF();
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    static public class Anchor {

        public final static int CENTER = 0;
        public final static int TOPLEFT = 1;

    }


    /**
     * Holds the zoom and pan state. It applies them either through the child's image matrix or
     * through its layout margins and size.
     */
    public class PanZoomCalculator {

        int panJitter = 0;
        View window, child;
        int anchor;
        float currentZoom;
        PointF currentPan;
        Matrix matrix;

        PanZoomCalculator(View window, View child, int anchor, Matrix matrix) {
            this.window = window;
            this.anchor = anchor;
            this.child = child;
            this.matrix = matrix;
            this.currentPan = new PointF(0, 0);
            // Falls back to 1.0 when the child has no drawable yet.
            this.currentZoom = getMinimumZoom();
        }

        /**
         * Inverts the screen-to-bitmap mapping. This works only because onPanZoomChanged builds
         * the matrix from scale and translate alone. Example: scale 2, translate (-100,-50), touch
         * (300,250) gives pixel (200,150).
         */
        public Point getRealPoint(float x, float y) {
            float matrixVals[] = new float[9];
            matrix.getValues(matrixVals);

            float origPointX =	(x - matrixVals[Matrix.MTRANS_X]) 	/ matrixVals[Matrix.MSCALE_X];
            float origPointY = 	(y - matrixVals[Matrix.MTRANS_Y]) 	/ matrixVals[Matrix.MSCALE_Y];
            return new Point(Math.round(origPointX), Math.round(origPointY));
        }

        public void doZoom(float f, PointF mid2) {

            float oldZoom = currentZoom;
            currentZoom *= f;

            // Don't let the object get too small or too large.
            currentZoom = Math.max(getMinimumZoom(), currentZoom);
            // Zoom is clamped between the fit-to-width minimum and 8x.
            currentZoom = Math.min(8, currentZoom);

            // Calculate pan
            float w = window.getWidth(); // screen width
            float h = window.getHeight(); // screen height
            float zw = oldZoom*w; // current zoomed width
            float zh = oldZoom*h; // current zoomed height
            float zw2 = currentZoom*w; // new zoomed width
            float zh2 = currentZoom*h; // new zoomed height

            if (anchor == Anchor.CENTER) {
                // get the point in the image that is at the center of the screen
                float tx = ((zw-w)*0.5f + mid2.x - currentPan.x)/zw;
                float ty = ((zh-h)*0.5f + mid2.y - currentPan.y)/zh;

                // get the position that that image point is at now (after zoom)
                float tx2 = ((zw2-w)*0.5f + mid2.x - currentPan.x)/zw2;
                float ty2 = ((zh2-h)*0.5f + mid2.y - currentPan.y)/zh2;

                // fix the pan so that is the new position rather than the old postition
                // (so that the zoom stays centered)
                currentPan.x += (tx2-tx) * zw2;
                currentPan.y += (ty2-ty) * zh2;

                // These are fractions of the zoomed image size, not pixels.
                imagePointX = tx2;
                imagePointY = ty2;


            } else {
                // get the point in the image that is at the center of the screen
                float tx = (mid2.x - currentPan.x)/zw;
                float ty = (mid2.y - currentPan.y)/zh;

                // get the position that that image point is at now (after zoom)
                float tx2 = (mid2.x - currentPan.x)/zw2;
                float ty2 = (mid2.y - currentPan.y)/zh2;

                // fix the pan so that is the new position rather than the old postition
                // (so that the zoom stays centered)
                currentPan.x += (tx2-tx) * zw2;
                currentPan.y += (ty2-ty) * zh2;

                imagePointX = tx2;
                imagePointY = ty2;
            }

            onPanZoomChanged();

        }
        public void doPan(float x, float y) {
            currentPan.x += x;
            currentPan.y += y;
            onPanZoomChanged();
        }

        /**
         * Minimum zoom for a given width against the fill bitmap. Example: width 1080, bitmap 2160
         * gives 0.5. Returns 1.0 without a bitmap.
         */
        private float getCalculatedMinimumZoom(int width) {
            DrawingView iv = ((DrawingView)child);
            Drawable d = iv.getDrawable();
            if (iv != null) {
                Bitmap bitmap = iv.getBackgroundBitmap();
                if (bitmap != null) {
                    return (float)width / (float)bitmap.getWidth();
                }
            }
            return 1.0f;
        }
        /**
         * Expects the child's drawable to be a BitmapDrawable, or the cast throws.
         */
        private float getMinimumZoom() {
            ImageView iv = ((ImageView) child);
            Drawable d = iv.getDrawable();
            if (d != null) {
                Bitmap bitmap =((BitmapDrawable)d).getBitmap();
                if (bitmap != null) {
                    return (float)window.getWidth() / (float)bitmap.getWidth();
                }
            }
            return 1.0f;
        }
        public void reset(int size) {
            this.currentZoom = this.getCalculatedMinimumZoom(size);
            this.currentPan = new PointF(0, 0);
            onPanZoomChanged();
        }
        public void onPanZoomChanged() {

            float w = window.getWidth(); // screen width
            float h = window.getHeight(); // screen height

            // Don't let the pan get too crazy.
            if (currentZoom == getMinimumZoom()) {
                // if zoom == mininum zoom (i,e, the full image is visible) then center the image
                this.currentPan.x = 0;
                this.currentPan.y = 0;
            } else {
                if (anchor == Anchor.CENTER) {
                    float dx = (currentZoom - 1.0f) * window.getWidth() * 0.5f ;
                    float dy = (currentZoom - 1.0f) * window.getHeight() * 0.5f;
                    // Keeps the pan within half the extra zoomed size on each side.
                    this.currentPan.x = Math.max(-dx, Math.min(dx, this.currentPan.x));
                    this.currentPan.y = Math.max(-dy, Math.min(dy, this.currentPan.y));
                } else {

                    float zw = currentZoom*window.getWidth();
                    float zh = currentZoom*window.getHeight();
                    float dx = 0;
                    float dy = 0;

                    // For TOPLEFT the pan runs from -dx to 0. Example: bitmap 2000 wide, minimum
                    // 0.5 (window 1000), zoom 1 gives dx 1000, so pan.x stays in [-1000,0].
                    if(currentZoom < 1)
                    {
                        float zPanFActor = currentZoom - getMinimumZoom();
                        dx =  zPanFActor * view.getBackgroundBitmap().getWidth();
                        dy = zPanFActor * view.getBackgroundBitmap().getHeight();
                    }
                    else
                    {
                        float zPanFActor = currentZoom - getMinimumZoom();
                        dx =  zPanFActor * view.getBackgroundBitmap().getWidth();
                        dy = zPanFActor * view.getBackgroundBitmap().getHeight();
                    }
                    this.currentPan.x = Math.max(-dx, Math.min(0, this.currentPan.x));
                    this.currentPan.y = Math.max(-dy, Math.min(0,this.currentPan.y));
                }
            }

            if (child instanceof ImageView && ((ImageView)child).getScaleType() == ImageView.ScaleType.MATRIX) {
                // CASE 2: view is an ImageView whose ScaleType is already set to MATRIX
                // So we don't need to update the view layout because the scale type is already set correctly.
                // We just need to update the zoom and pan of the ImageMatrix.
                ImageView imageView = ((ImageView)child);
                Drawable d = imageView.getDrawable();
                if (d != null) {
                    Bitmap bitmap =((BitmapDrawable)d).getBitmap();
                    if (bitmap != null) {
                        // The natural width/height of the bitmap:
                        float bmWidth = bitmap.getWidth();
                        float bmHeight = bitmap.getHeight();

                        // The actual scale of the bitmap might be different from 1
                        // since we trust Android to do the fit-center scaling for us
                        // when the view size is larger than the content size:
                        float bmScale2 = Math.min(w / bmWidth, h / bmHeight);

                        // These are the actual dimensions of the displayed bitmap:
                        float bmScaledWidth = bmScale2 * bmWidth;
                        float bmScaledHeight = bmScale2 * bmHeight;

                        // Now we calculate the position of the top left corner of the image
                        // This is needed to know what portion of the content is displayed:
                        float bmTranslateX = 0.5f*(w-bmScaledWidth)*currentZoom;
                        float bmTranslateY = 0.5f*(h-bmScaledHeight)*currentZoom;

                        // Scale comes first, then translate, so the translation is in screen
                        // pixels. getRealPoint relies on this order.
                        matrix.reset();
                        matrix.postScale(currentZoom, currentZoom);
                        matrix.postTranslate(currentPan.x, currentPan.y);
                        ((ImageView)child).setImageMatrix(matrix);
                    }
                }
            } else {
                // CASE 1: view is an ordinary view
                // Here we need to configure the layout parameters on the child view so that it gets zoomed
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // panJitter alternates 0 and 1 on each call, so leftMargin differs by one pixel
                // between consecutive updates.
                lp.leftMargin = (int)this.currentPan.x + panJitter;
                lp.topMargin = (int)this.currentPan.y;
                lp.width = (int)(window.getWidth() * currentZoom);
                lp.height = (int)(window.getHeight() * currentZoom);
                panJitter ^= 1;
                child.setLayoutParams(lp);
            }
        }
    }

    DrawingView view;
    FrameLayout container;
    Matrix matrix;
    public PanZoomCalculator panZoomCalculator;

    // Setup with no content listener or links to other views
    public PanAndZoomListener(FrameLayout container, DrawingView view, int anchor) {
        this.view = view;
        this.container = container;
        // The calculator changes this same matrix object and sets it back on the view.
        this.matrix = view.getImageMatrix();
        this.panZoomCalculator = new PanZoomCalculator(container, view, anchor, matrix);
    }

    // Resets the pan and zoom to default; must be triggered manually by the caller
    public void reset(int width) {
        this.panZoomCalculator.reset(width);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Always uses the stored view, whatever view received the event.
        return onTouchOverride(this.view, event);

    }

    public boolean onTouchOverride(DrawingView view, MotionEvent event) {

        // Tools other than the flood fill draw where the finger is, instead of panning or zooming.
        Point touched = panZoomCalculator.getRealPoint(event.getX(), event.getY());
        if (view.actionDraw(event.getAction() & MotionEvent.ACTION_MASK, touched.x, touched.y)) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Every touch starts as a possible tap.
            case MotionEvent.ACTION_DOWN:
                // Save the start anchor and point for use in ACTION_MOVE
                start.set(event.getX(), event.getY());
                pointOfStart.set(event.getX(), event.getY());
                mode = FLOOD;
                break;

            case MotionEvent.ACTION_UP:

                // Only a touch that never became a pan or zoom fills. Start only moves while
                // panning, so here it is still the down position. The bounds check keeps
                // actionPaint inside the bitmap.
                if (mode == FLOOD) {
                    Point p = panZoomCalculator.getRealPoint(start.x, start.y);

                    if (p.x >= 0 && p.y >= 0 && p.x < view.getBackgroundBitmap().getWidth() && p.y < view.getBackgroundBitmap().getHeight())
                    {
                        view.actionPaint(p.x, p.y);

                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Save the mid anchor and find the distance between the two fingers
                // Used to support pinch and zoom

                oldDist = spacing(event);
                Log.d(TAG, "oldDist=" + oldDist);

                // Pinches starting closer than 10 px are ignored. A tiny starting distance would
                // make newDist/oldDist jump.
                if (oldDist > 10f) {

                    // Calculate and save the center between the two fingers
                    midPoint(mid, event);

                    // Tracking that two fingers have touched the screen
                    mode = ZOOM;
                    Log.d(TAG, "mode=ZOOM");
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:

                // Lifting any finger ends the gesture. Until the next ACTION_DOWN, the remaining
                // finger neither pans nor fills.
                mode = NONE;
                Log.d(TAG, "mode=NONE");
                break;

            case MotionEvent.ACTION_MOVE:

                float newDist = spacing(event);
                Log.d(TAG, "newDist=" + newDist);


                // Any move first counts as a drag. It reverts to FLOOD until one axis has moved at
                // least 5 px from the down point; once panning has begun it stays a drag.
                if(mode == FLOOD)
                    mode = DRAG;

                if (mode == DRAG) {
                    int movedX = Math.abs(Math.round(event.getX() - pointOfStart.x));
                    int movedY = Math.abs(Math.round(event.getY() - pointOfStart.y));

                    if((movedX >= 5 || movedY >= 5) || !start.equals(pointOfStart.x, pointOfStart.y))
                    {
                        // Pans by the change since the last pan step, then moves start, so each
                        // step stays incremental.
                        this.panZoomCalculator.doPan(event.getX() - start.x, event.getY() - start.y);
                        start.set(event.getX(), event.getY());
                        view.repaintImage();
                    }else
                    {
                        mode = FLOOD;
                    }
                }else if (mode == ZOOM) {

                    if (newDist > 10f) {

                        // The ratio is incremental. Example: distance 200 to 220 scales the
                        // current zoom by 1.1.
                        float scale = (newDist / oldDist);
                        oldDist = newDist;
                        this.panZoomCalculator.doZoom(scale, mid);
                        view.repaintImage();
                    }
                }
                break;
        }
        return true; // Indicate that we handled the touch
    }

    /**
     * With fewer than two pointers, getX(1) throws and the result is 0. Both callers treat 0 as no
     * pinch through the 10 px checks.
     */
    private float spacing(MotionEvent event) {
        float x = 0;
        float y = 0;
        try {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        catch(Exception e){}
        return (float)Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
