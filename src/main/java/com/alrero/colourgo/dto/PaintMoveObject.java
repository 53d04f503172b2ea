package com.alrero.colourgo.dto;

import android.graphics.Point;

/**
 * One recorded fill: its colour and the bitmap pixel it started from.
 */
public class PaintMoveObject {

    private int color;

    private Point point;

    public PaintMoveObject(int color, Point point) {
        this.color = color;
        this.point = point;
    }

    public int getColor() {
        return color;
    }

    public Point getPoint() {
        return point;
    }
}
