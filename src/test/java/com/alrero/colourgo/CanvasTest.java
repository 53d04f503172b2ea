/*
 * Drives CanvasActivity through real touch events and then reads the fill layer's pixels. scale,
 * panX and panY track where the test expects each bitmap pixel on screen, and the tests update
 * them after every pinch or drag, which is how tap and drag hit bitmap coordinates. The tests
 * cover fills with undo, zoom and pan, the brush, eraser and text panels, and saving into the
 * atelier.
 */
package com.alrero.colourgo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.alrero.colourgo.drawing.DrawingView;
import com.alrero.colourgo.dto.AtelierItem;
import com.alrero.colourgo.dto.DataContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The canvas on "squares": a 100x100 picture whose lines close three regions: top left
 * (3..47, 3..47), bottom left (3..47, 52..96) and right (52..96, 3..96).
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasTest {

    /**
     * The tests expect palette position 0 to give BROWN and position 7 to give BLUE; ORANGE is the
     * fill colour before any pick.
     */
    static final int BROWN = Color.parseColor("#623019");
    static final int BLUE = Color.parseColor("#0433FF");
    static final int ORANGE = 0xFFFF7900;

    CanvasActivity canvas;
    DrawingView drawing;
    /**
     * Screen pixels per bitmap pixel: a container 400 px wide gives 4.
     */
    float scale;
    /**
     * Both start at 0 and are changed by the tests as they pan.
     */
    float panX, panY;

    @Before
    public void openCanvas() {
        DataContainer.getInstance().setSubscription(false, org.robolectric.RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra(CanvasActivity.EXTRA_IMAGE, "images/shapes/squares");
        canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        // Runs the posted reset that fits the picture to the container width; only after it does
        // the scale below hold.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) canvas.findViewById(R.id.canvas_container);
        drawing = (DrawingView) container.getChildAt(0);
        scale = container.getWidth() / 100f;
    }

    static MotionEvent event(int action, float... xy) {
        // Each x, y pair is one pointer, whose id is its index: event(ACTION_MOVE, 100, 100, 300,
        // 100) gives two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time are 0; meta and button state are 0; x and y precision are 1; device,
        // edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void touch(int action, float... xy) {
        // Goes through the view's dispatch, so the PanAndZoomListener set on it gets the event.
        drawing.dispatchTouchEvent(event(action, xy));
    }

    /** Screen position of a bitmap pixel under the current zoom and pan. */
    float sx(float x) {
        // With a scale of 4 and no pan, pixel 20 lands at 80. After the doubling zoom, with a
        // scale of 8 and a pan of -150, pixel 40 lands at 170.
        return x * scale + panX;
    }

    float sy(float y) {
        return y * scale + panY;
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, sx(x), sy(y));
        touch(MotionEvent.ACTION_UP, sx(x), sy(y));
    }

    void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, sx(x1), sy(y1));
        // The midpoint uses integer division: from 60 to 90 it is 75.
        touch(MotionEvent.ACTION_MOVE, sx((x1 + x2) / 2), sy((y1 + y2) / 2));
        touch(MotionEvent.ACTION_MOVE, sx(x2), sy(y2));
        touch(MotionEvent.ACTION_UP, sx(x2), sy(y2));
    }

    int pixel(int x, int y) {
        return drawing.getBackgroundBitmap().getPixel(x, y);
    }

    /** The fill layer keeps 4 bits a channel, so colours are compared to within 17. */
    static void assertColour(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 17
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 17
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 17
                        && Math.abs(Color.alpha(expected) - Color.alpha(actual)) <= 17);
    }

    View panel() {
        // Null when no panel is shown.
        return ((ViewGroup) canvas.findViewById(R.id.options_container)).getChildAt(0);
    }

    void click(int id) {
        canvas.findViewById(id).performClick();
        // Idles so that the asynchronous removal in closeOptions has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void clickInPanel(int id) {
        panel().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickColour(int position) {
        click(R.id.colours_button);
        ((ViewGroup) panel().findViewById(R.id.gridview)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a colour closes the panel.
        assertNull(panel());
    }

    @Test
    public void tapFillsRegionsInThePickedColoursAndUndoRemovesTheLastFill() {
        // before any colour is picked a tap fills in the default orange
        tap(70, 70);
        // A tap at (70, 70) fills the whole right region, which is checked far away at (90, 10).
        assertColour(ORANGE, pixel(90, 10));

        pickColour(0);
        tap(20, 20);
        assertColour(BROWN, pixel(20, 20));
        assertColour(BROWN, pixel(45, 45));
        // The lines keep the fill out of the bottom-left region.
        assertColour(Color.WHITE, pixel(20, 70));

        // a tap on a line fills nothing and records nothing
        tap(49, 20);
        // x 49 lies on the line between 47 and 52.
        assertColour(Color.BLACK, pixel(49, 20));
        // The right region keeps the earlier orange, so the tap on the line changed nothing.
        assertColour(ORANGE, pixel(70, 20));

        pickColour(7);
        tap(70, 70);
        // The right region is filled again, this time over orange.
        assertColour(BLUE, pixel(90, 10));
        assertColour(BROWN, pixel(20, 20));

        click(R.id.undo_button);
        // Undo removes only the blue fill, leaving the orange and the brown.
        assertColour(ORANGE, pixel(90, 10));
        assertColour(BROWN, pixel(20, 20));
    }

    @Test
    public void tapsHitTheRightPixelAfterPinchZoomAndPan() {
        pickColour(7);
        // fingers 100 px apart spread to 200 px around (150, 100): the zoom doubles there
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // The pinch alone fills nothing.
        assertColour(Color.WHITE, pixel(20, 20));
        // The focus (150, 100) stays still while the scale doubles from a pan of 0, so the new pan
        // is focus - 2 * focus, which gives -150 and -100.
        panX = 150 - 150 * 2;
        panY = 100 - 100 * 2;
        scale *= 2;

        tap(40, 40);
        // (40, 40) lies in the top-left region, which is checked at (10, 10).
        assertColour(BLUE, pixel(10, 10));
        assertColour(Color.WHITE, pixel(20, 70));

        // a drag pans by its distance and fills nothing
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 250, 260);
        touch(MotionEvent.ACTION_UP, 250, 260);
        // The pan follows the drag's (50, 60).
        panX += 50;
        panY += 60;
        assertColour(Color.WHITE, pixel(20, 70));

        tap(30, 60);
        // (30, 60) lies in the bottom-left region, which is checked at (20, 90).
        assertColour(BLUE, pixel(20, 90));
        assertColour(Color.WHITE, pixel(70, 70));

        // a drag along one axis pans too, and a drag back near its start fills nothing
        touch(MotionEvent.ACTION_DOWN, sx(70), sy(20));
        touch(MotionEvent.ACTION_MOVE, sx(70) + 60, sy(20));
        touch(MotionEvent.ACTION_MOVE, sx(70) + 2, sy(20) + 2);
        touch(MotionEvent.ACTION_UP, sx(70) + 2, sy(20) + 2);
        // The drag ends 2 px from its start on each axis and still fills nothing.
        assertColour(Color.WHITE, pixel(70, 70));
    }

    @Test
    public void brushEraserAndTextPanelsChangeWhatATouchDraws() {
        pickColour(7);

        // cancel hands nothing on
        click(R.id.eraser_button);
        ((SeekBar) panel().findViewById(R.id.valueBarSize)).setProgress(99);
        clickInPanel(R.id.titleColor);
        // 10 is the eraser size the canvas starts with, so the cancelled 99 was not applied.
        assertEquals(10, drawing.getCurrentEraserSize());

        click(R.id.brush_button);
        ((SeekBar) panel().findViewById(R.id.valueBar)).setProgress(5);
        // In each panel, purchasePallete is the button that applies the values.
        clickInPanel(R.id.purchasePallete);
        // Progress 5 gives a brush size of 6, one more than the progress.
        assertEquals(6f, drawing.getBrushSize(), 0);
        drag(60, 20, 90, 20);
        assertColour(BLUE, pixel(70, 20));
        // (70, 40) is 20 px from the stroke, too far for a brush of size 6.
        assertColour(Color.WHITE, pixel(70, 40));

        click(R.id.eraser_button);
        ((SeekBar) panel().findViewById(R.id.valueBarSize)).setProgress(9);
        ((SeekBar) panel().findViewById(R.id.valueBarOpacity)).setProgress(254);
        clickInPanel(R.id.purchasePallete);
        drag(60, 20, 90, 20);
        // Eraser progress 9 with opacity 254 wipes the stroke back to white.
        assertColour(Color.WHITE, pixel(70, 20));

        click(R.id.text_button);
        ((EditText) panel().findViewById(R.id.textObject)).setText("WW");
        ((SeekBar) panel().findViewById(R.id.valueBar)).setProgress(30);
        clickInPanel(R.id.purchasePallete);
        assertEquals("WW", drawing.getTextObjectValue());
        tap(10, 40);
        // The box x 5..44, y 20..44 holds 40 * 25 = 1000 pixels; fewer white ones show that the
        // text was drawn.
        assertNotEquals(countWhite(5, 20, 45, 45), 40 * 25);

        // back to the fill: a tap fills a region again
        click(R.id.fill_button);
        tap(20, 70);
        // After the text tool, the fill tool fills a whole region again.
        assertColour(BLUE, pixel(20, 70));
    }

    /**
     * Counts pixels that exactly equal white in the half-open box [left, right) by [top, bottom).
     */
    int countWhite(int left, int top, int right, int bottom) {
        int white = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (pixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        return white;
    }

    @Test
    public void saveAddsThePaintingToMyWorks() throws Exception {
        pickColour(0);
        tap(20, 20);
        click(R.id.save_button);

        AtelierActivity atelier = Robolectric.buildActivity(AtelierActivity.class).setup().get();
        GridView works = (GridView) atelier.findViewById(R.id.my_works_grid);
        // Exactly one work, which assumes the folder held nothing before this save.
        assertEquals(1, works.getAdapter().getCount());
        AtelierItem work = (AtelierItem) works.getAdapter().getItem(0);
        Bitmap saved = BitmapFactory.decodeStream(atelier.getContentResolver().openInputStream(Uri.parse(work.getImageUrl())));
        assertColour(BROWN, saved.getPixel(20, 20));
        // The saved file includes the black lines as well as the fill.
        assertColour(Color.BLACK, saved.getPixel(49, 20));
    }
}
