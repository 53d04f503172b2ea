/*
 * Immutable holder of three int ids, for the text, background colour and image, set once by the
 * constructor and exposed through getters only.
 */
package com.alrero.colourgo.dto;

public class IntroPage {

    private int textResId;

    private int backgroundColorResId;

    private int imageResId;

    public IntroPage(int textResId, int backgroundColorResId, int imageResId) {
        this.textResId = textResId;
        this.backgroundColorResId = backgroundColorResId;
        this.imageResId = imageResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
