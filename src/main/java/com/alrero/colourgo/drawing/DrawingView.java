/*
 * Shows a colouring page as an ImageView made from two bitmaps: a paintable layer and a line-art
 * overlay, merged by repaintImage after every change. Callers load both layers with loadImage and
 * loadTransImage, then call initCanvas. Touches arrive already mapped to bitmap coordinates,
 * through actionDraw for stroke tools and through actionPaint for tap fills. Flood fills are
 * recorded, and undo replays the fills that remain. Tool, colour, brush and eraser settings are
 * fields read at the moment of drawing, so changing them affects only later marks.
 */
package com.alrero.colourgo.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alrero.colourgo.dto.DataContainer;
import com.alrero.colourgo.dto.PaintMoveObject;
import com.alrero.colourgo.utils.QueueLinearFloodFiller;
import com.alrero.colourgo.utils.UtilsImage;

import java.util.ArrayList;

public class DrawingView extends ImageView {

    public int viewWidth = 0, viewHeight = 0;
    public int bitmapWidth = 0, bitmapHeight = 0;

    private final static float TOUCH_TOLERANCE = 4;
    private Bitmap mBitmap, mBitmapAntialias;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    private float mX, mY;
    private View view;
    /**
     * The mode constants (NONE to DRAW) and the tool constants (PENCIL to ERASER) share values,
     * e.g. NONE and PENCIL are both 0, so drawTool must only be compared with the tool constants.
     */
    public static final int NONE = 0, DRAG = 1, ZOOM = 2, DRAW = 3, PENCIL = 0, PAINT = 1, FLOOD = 2, TEXT = 3, ERASER = 4;

    // master values for drawing
    private int mode = DRAW; // scrolling mode, navigation or drawing
    private int drawTool = FLOOD; // pencil, paint, flood fill, text
    /**
     * A value above 0 is a tool to switch back to after the next successful fill; 0 also means
     * nothing is stored, because it equals PENCIL.
     */
    private int storedTool = PENCIL; // paint, flood fill, text

    private float  brushSize = 10; //10 is the default
    private int colorDraw = 0xFFFF7900;
    private int colorBackground = 0xFFFFFF;	//Basic Background White

    private float canvasLeft = 0;	//Values needed during zoom
    private float canvasTop = 0;	//canvas left 0 and 0 is both scroll x and scroll y = 0

    private String drawObjectText = "";
    private int drawObjectTextSize = 12;

    private int eraserSize = 10; // default erasser size
    /**
     * Passed to Paint.setAlpha, so on its 0–255 scale 100 draws eraser strokes partly transparent.
     */
    private int eraserOpacity = 100; // default erasser opacity

    /**
     * Passed unchanged to each fill and to each replayed fill, so undo replays use the same
     * tolerance as the original taps.
     */
    private int TOLERANCE_FLOOD = 20;
    // for zooming
    int gestureMode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    /**
     * One entry per successful fill, oldest first, holding the colour and bitmap point needed to
     * replay it.
     */
    ArrayList<PaintMoveObject> paintUndoList;

    Context c;

    public DataContainer dc;

    public DrawingView(Context c) {
        super(c);

        this.c = c;
        dc = DataContainer.getInstance();
        paintUndoList = new ArrayList<PaintMoveObject>();
        mPath = new Path();
        // One Paint serves every tool; methods that change its style or alpha set them back to
        // STROKE and 255 afterwards.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
         super.onSizeChanged(w, h, oldw, oldh);
    }
    public void actionPaint(int x, int y)
    {
        // x and y must lie inside the overlay, or getPixel throws; the touch listener checks the
        // bounds before calling.
        int pixel = mBitmapAntialias.getPixel(x, y);
        int a = Color.alpha(pixel);
        // Any non-transparent overlay pixel counts as line art, so taps on outlines fill nothing
        // and add nothing to the undo list.
        if (a > 0)
        {
            System.out.println("Not painting on borders");
        }
        else
        {
            QueueLinearFloodFiller qf = new QueueLinearFloodFiller(mBitmap);
            qf.setFillColor(colorDraw);
            qf.setTolerance(TOLERANCE_FLOOD);
            qf.floodFill(x, y);
            mBitmap = qf.getImage();
                // After a fill, a tool held in storedTool becomes active again and the store is
                // cleared to 0.
                if (storedTool > 0)
                {
                    drawTool = storedTool;
                    storedTool = 0;
                }

            repaintImage();
            // Recorded only after the fill has run, so undo replays exactly the fills that
            // happened.
            paintUndoList.add(new PaintMoveObject(colorDraw, new Point(x, y)));
        }
    }
    public void repaintUndo()
    {

            // Replays every recorded fill, oldest first, onto the current mBitmap; each uses a
            // fresh filler whose result becomes the next fill's input.
            for (int i=0; i<paintUndoList.size(); i++)
            {
                QueueLinearFloodFiller qf = new QueueLinearFloodFiller(mBitmap);
                qf.setTolerance(TOLERANCE_FLOOD);
                qf.setFillColor(paintUndoList.get(i).getColor());

                qf.floodFill(paintUndoList.get(i).getPoint().x, paintUndoList.get(i).getPoint().y);
                mBitmap = qf.getImage();
            }
            repaintImage();
    }
    public void undoCanvas()
    {
         // On an empty list nothing happens; otherwise the newest fill is dropped and the rest
         // replayed, e.g. with fills A, B and C recorded, C is removed and A then B are filled
         // again.
         if (paintUndoList.size() > 0)
         {
             int undoId = paintUndoList.size()-1;
             paintUndoList.remove(undoId);
             repaintUndo();
         }

    }

    /**
     * Needs loadImage and loadTransImage first, because it reads mBitmap's width and repaintImage
     * combines both bitmaps.
     */
    public void initCanvas() {
        bitmapWidth = mBitmap.getWidth();
        repaintImage();
    }

     /**
      * Every drawing path ends here; edits to mBitmap show on screen only after the displayed
      * image is rebuilt from both layers.
      */
     public void repaintImage() {
        setImageBitmap(UtilsImage.combineImages(mBitmap, mBitmapAntialias)); //inner image bitmap must have antialius on top
        invalidate();
    }

    public void loadImage(Bitmap testImage) {
        if (testImage != null) {

            System.out.println("Loading image from assets...");
            // The copy is mutable so mCanvas can draw on it; strokes, text and the eraser go
            // through mCanvas, while fills go through the filler.
            mBitmap = testImage.copy(Bitmap.Config.ARGB_4444, true);
            mCanvas = new Canvas(mBitmap);

        }
    }
    public void loadTransImage(Bitmap testImage) {
        if (testImage != null) {
            System.out.println("Loading antialias assets...");
            // ARGB_8888 keeps the overlay's full alpha, which actionPaint reads to tell outlines
            // from paintable area.
            mBitmapAntialias = testImage.copy(Bitmap.Config.ARGB_8888, true);
        }
    }
    public Bitmap getBackgroundBitmap()
    {
        return mBitmap;
    }
    public Bitmap getCombinedBitmap()
    {
        return UtilsImage.combineImages(mBitmap, mBitmapAntialias);
    }
    /**
     * Draws a touch at a bitmap point with the current tool. Returns false for the flood fill,
     * which a tap drives through actionPaint.
     */
    public boolean actionDraw(int action, float x, float y) {
        // Returning false lets the touch listener treat the touch as a pan, a zoom or a
        // tap-to-fill; every other tool uses up the event.
        if (drawTool == FLOOD) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // On down, TEXT stamps its text at once, while ERASER and both stroke tools start a
            // path; PENCIL starts one too, though its moves draw circles instead.
            if (drawTool == TEXT) textTouchActionDown(x, y);
            else if (drawTool == ERASER) eraseTouchActionDown(x, y);
            else paintTouchActionDown(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (drawTool == PENCIL) pencilTouchActionMove(x, y);
            else if (drawTool == PAINT) paintTouchActionMove(x, y);
            else if (drawTool == ERASER) eraseTouchActionMove(x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            // TEXT has nothing to finish on up; every other tool clears its path.
            if (drawTool == ERASER) eraseTouchActionUp();
            else if (drawTool != TEXT) paintTouchActionUp();
        }
        repaintImage();
        return true;
    }

    //Functions to draw pencil, eraser and paint
    private void paintTouchActionDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void paintTouchActionMove(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves under 4 px on both axes are ignored to damp jitter: from (10,10), a move to
        // (13,12) is skipped, but one to (16,12) passes because dx is 6.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPaint.setColor(colorDraw);
            mPaint.setStrokeWidth(brushSize);
            // Curves through the previous point and ends halfway to the new one, e.g. from mX 10
            // to x 16 the curve ends at 13, which rounds off corners.
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            // The whole accumulated path is drawn again on each move, straight onto the bitmap, so
            // strokes are permanent and are not in the undo list.
            mCanvas.drawPath(mPath, mPaint);
        }

    }
    private void eraseTouchActionDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void eraseTouchActionMove(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Calling setAlpha after setColor replaces colorBackground's alpha with eraserOpacity;
            // colour and alpha are restored below so later tools are unaffected.
            mPaint.setColor(colorBackground);
            mPaint.setStrokeWidth(eraserSize);
            mPaint.setAlpha(eraserOpacity);
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            mCanvas.drawPath(mPath, mPaint);
            mPaint.setColor(colorDraw);
            mPaint.setAlpha(255);
        }
    }
    private void paintTouchActionUp() {
        mPath.lineTo(mX, mY);
        // Clearing the path makes the next stroke start from its own down point.
        mPath.reset();
    }

    private void eraseTouchActionUp() {
        mPath.lineTo(mX, mY);
        mPath.reset();
    }

    private void textTouchActionDown(float x, float y)
    {
        mPaint.setColor(colorDraw);
        mPaint.setTextSize(drawObjectTextSize);
        mPaint.setAlpha(255);
        mPaint.setStrokeWidth(2); // line thickness of text
        // Text is filled rather than outlined; the style returns to STROKE because the paint and
        // eraser paths rely on it.
        mPaint.setStyle(Paint.Style.FILL);
        mCanvas.drawText(drawObjectText, x, y, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mX = x;
        mY = y;
    }

    private void pencilTouchActionMove(float x, float y) {
        mPaint.setColor(colorDraw);
        mPaint.setStyle(Paint.Style.FILL);
        // Each move stamps one filled circle of radius brushSize with no distance check, so move
        // points farther apart than the diameter leave gaps.
        mCanvas.drawCircle(x, y, brushSize, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    //Setter and Getters for Variables
    public int getDrawTool() {
        return drawTool;
    }

    public void setDrawTool(int drawTool) {
        this.drawTool = drawTool;
        System.out.println("DrawTool changed: " + drawTool);
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public int getColorDraw() {
        return colorDraw;
    }

    public void setColorDraw(int colorDraw) {
        this.colorDraw = colorDraw;
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void saveBitmapAsFile(String photoName, String folder)
    {
         // Saves both layers merged, matching what the view shows.
         UtilsImage.saveImageToGallery(UtilsImage.combineImages(mBitmap, mBitmapAntialias), photoName, folder);
    }

    //Common values for objects
    public void setTextObjectValues(String drawObjectText, int drawObjectTextSize)
    {
        this.drawObjectText = drawObjectText;
        this.drawObjectTextSize = drawObjectTextSize;
    }
    public String getTextObjectValue()
    {
        return drawObjectText;
    }
    public int getTextObjectSize()
    {
        return drawObjectTextSize;
    }
    public int getCurrentEraserSize()
    {
        return this.eraserSize;
    }
    public void setCurrentEraserSize(int size)
    {
        this.eraserSize = size;
    }
    public int getCurrentEraserOpacity()
    {
        return this.eraserOpacity;
    }
    public void setCurrentEraserOpacity(int opacity)
    {
        this.eraserOpacity = opacity;
    }
    public int getViewWidth()
    {
        return viewWidth;
    }
    public int getBitmapWidth()
    {
        return bitmapWidth;
    }

    public void cleanUpUndoList()
    {
        // A new empty list, so earlier fills can no longer be undone.
        paintUndoList = new ArrayList<PaintMoveObject>();
    }
}
