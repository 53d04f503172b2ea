/*
 * Plain data holder for one theme: an int id, name, overlay text and flag, image, content and
 * storage URLs, header and background colours as strings, and a price string. The full constructor
 * sets every field except storageUrl, which only its setter fills. The static importHeaderColor
 * converts a colour string into an Android colour int.
 */
package com.alrero.colourgo.dto;

import android.graphics.Color;

public class Theme {

    private int id;

    private String name;

    private String overlayDescription;

    private String imageUrl;

    private String backgroundColor;

    private String headerColor;

    private String contentUrl;

    private String storageUrl;

    private String price;

    private boolean showOverlay;

    /**
     * Leaves the strings null, the id 0 and showOverlay false, so the setters must fill the fields
     * before use.
     */
    public Theme() {
    }

    /**
     * The parameter order puts headerColor before backgroundColor, the reverse of the field order.
     * Swapping arguments at a call site compiles without error but exchanges the two colours.
     */
    public Theme(int id, String name, String overlayDescription, String imageUrl, String headerColor, String backgroundColor, String contentUrl, String price, boolean showOverlay) {
        this.id = id;
        this.name = name;
        this.overlayDescription = overlayDescription;
        this.imageUrl = imageUrl;
        this.backgroundColor = backgroundColor;
        this.headerColor = headerColor;
        this.contentUrl = contentUrl;
        this.price = price;
        this.showOverlay = showOverlay;
    }

    /**
     * Prints the input to standard output and then calls Color.parseColor. That method accepts
     * forms like #RRGGBB or #AARRGGBB and throws IllegalArgumentException for strings it cannot
     * parse.
     */
    public static int importHeaderColor(String colorStr) {
        System.out.println("colorStr: " + colorStr);
        return Color.parseColor(colorStr);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShowOverlay() {
        return showOverlay;
    }

    public String getOverlayDescription() {
        return overlayDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOverlayDescription(String overlayDescription) {
        this.overlayDescription = overlayDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getStorageUrl() {
        return storageUrl;
    }

    public void setStorageUrl(String storageUrl) {
        this.storageUrl = storageUrl;
    }
}
