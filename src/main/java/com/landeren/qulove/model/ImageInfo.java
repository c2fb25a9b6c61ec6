package com.landeren.qulove.model;

/**
 * One cell of an image grid: a picture's path, or the add button when addButton is true.
 */
public class ImageInfo {

    private String source_image;
    private boolean addButton;

    public String getSource_image() {
        return source_image;
    }

    public void setSource_image(String source_image) {
        this.source_image = source_image;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

}
