package com.alrero.colourgo.dto;

/**
 * One picture of the atelier: its id and the address its image is loaded from.
 */
public class AtelierItem {

    private int id;

    private String imageUrl;

    public AtelierItem(int id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
