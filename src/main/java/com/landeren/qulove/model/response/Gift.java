/*
 * Holds a received gift's name, image address and count.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * A gift a user received and how many of it.
 */
public class Gift extends BaseModel {

    private String giftName;
    private String imgurl;
    /**
     * The count arrives as text, so parse it before any arithmetic. An empty or non-numeric value
     * makes Integer.parseInt throw.
     */
    private String num;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
