package com.landeren.qulove.model;

/**
 * A picture of an article being edited: localImg is a file still to upload, netImg a URL already uploaded.
 */
public class PictureModel {

    private String localImg;
    private String netImg;

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getNetImg() {
        return netImg;
    }

    public void setNetImg(String netImg) {
        this.netImg = netImg;
    }

}
