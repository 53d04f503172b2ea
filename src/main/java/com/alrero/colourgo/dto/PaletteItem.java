/*
 * Immutable wrapper around a single colour string, set only through its constructor.
 */
package com.alrero.colourgo.dto;

public class PaletteItem {

    private String color;

    public PaletteItem(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

}
