package com.alrero.colourgo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Queue-based scan-line flood fill. From the start pixel it fills every connected pixel (up, down,
 * left, right) whose red, green, blue and alpha each lie within the tolerance of the start
 * pixel's. The fill is written into the given bitmap, which must be mutable.
 */
public class QueueLinearFloodFiller {

    private Bitmap image;
    private int width;
    private int height;
    private int[] pixels;
    private boolean[] checked;
    private int fillColor;
    private int tolerance;
    private int startColor;
    private Queue<int[]> ranges = new LinkedList<int[]>();

    public QueueLinearFloodFiller(Bitmap image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public Bitmap getImage() {
        return image;
    }

    public void floodFill(int x, int y) {
        pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        checked = new boolean[width * height];
        startColor = pixels[width * y + x];

        linearFill(x, y);
        // Each range is one filled run of a row; the rows above and below it are scanned for
        // pixels that still match.
        while (!ranges.isEmpty()) {
            int[] range = ranges.remove();
            for (int i = range[0]; i <= range[1]; i++) {
                if (range[2] > 0 && matches(width * (range[2] - 1) + i)) {
                    linearFill(i, range[2] - 1);
                }
                if (range[2] < height - 1 && matches(width * (range[2] + 1) + i)) {
                    linearFill(i, range[2] + 1);
                }
            }
        }
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Fills left and right of (x, y) as far as the pixels match and queues the run.
     */
    private void linearFill(int x, int y) {
        int left = x;
        while (left > 0 && matches(width * y + left - 1)) {
            left--;
        }
        int right = x;
        while (right < width - 1 && matches(width * y + right + 1)) {
            right++;
        }
        for (int i = left; i <= right; i++) {
            pixels[width * y + i] = fillColor;
            checked[width * y + i] = true;
        }
        ranges.add(new int[]{left, right, y});
    }

    private boolean matches(int index) {
        int color = pixels[index];
        return !checked[index]
                && Math.abs(Color.red(color) - Color.red(startColor)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(startColor)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(startColor)) <= tolerance
                && Math.abs(Color.alpha(color) - Color.alpha(startColor)) <= tolerance;
    }
}
