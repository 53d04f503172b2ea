/*
 * Plain holder that is filled through setters. ThemeActivity reads imageUrl as the canvas path and
 * showOverlay to choose between the purchase dialog and the canvas.
 */
package com.alrero.colourgo.dto;

/**
 * One picture of a theme. The overlay is hidden until setShowOverlay(true).
 */
public class ThemeImage {

    /**
     * Like name, this can be set but has no getter in this class.
     */
    private int id;

    private String name;

    private String imageUrl;

    private String type;

    private String overlayDescription;

    /**
     * Starts as false by Java's default.
     */
    private boolean showOverlay;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOverlayDescription() {
        return overlayDescription;
    }

    public void setOverlayDescription(String overlayDescription) {
        this.overlayDescription = overlayDescription;
    }

    public boolean isShowOverlay() {
        return showOverlay;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }
}
