/*
 * Flood-fills a 10x5 bitmap from its bottom-left pixel and checks which pixels turn red. The fill
 * spreads through connected pixels whose colour is within the tolerance and stops at a black
 * column.
 */
package com.alrero.colourgo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QueueLinearFloodFillerTest {

    @Test
    public void fillsConnectedPixelsWithinToleranceAndStopsAtBorders() {
        // 10x5: left region of near-white shades, a black wall at x = 4, a white right region;
        // one pixel of the left region differs by more than the tolerance.
        Bitmap bitmap = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 5; y++) {
            bitmap.setPixel(4, y, Color.BLACK);
            bitmap.setPixel(1, y, Color.rgb(235, 235, 235));
        }
        // The column at x = 1 differs from white by 20 in each channel and is expected to be
        // filled at tolerance 20. This pixel differs by 55 in red, so it is expected to stay
        // unchanged. The fill still reaches (3, 0) around it.
        bitmap.setPixel(2, 2, Color.rgb(200, 255, 255));

        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(bitmap);
        filler.setFillColor(Color.RED);
        filler.setTolerance(20);
        filler.floodFill(0, 4);
        Bitmap result = filler.getImage();

        assertEquals(Color.RED, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(1, 3));
        assertEquals(Color.RED, result.getPixel(3, 0));
        assertEquals(Color.rgb(200, 255, 255), result.getPixel(2, 2));
        assertEquals(Color.BLACK, result.getPixel(4, 2));
        // The right region is white like the start, but the wall at x = 4 cuts it off, so it stays
        // white.
        assertEquals(Color.WHITE, result.getPixel(5, 2));
        assertEquals(Color.WHITE, result.getPixel(9, 4));
    }
}
