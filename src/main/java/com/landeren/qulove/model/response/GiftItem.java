/*
 * Describes a gift on offer: an id, a title, an image, and a lovebi value kept as text. The
 * quantity is the one field set on the client side.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * A gift that can be sent; quantity is how many the sender picked.
 */
public class GiftItem extends BaseModel {

    private String id;
    private String title;
    private String imgurl;
    /**
     * Text, so parse it before combining it with quantity: "10" with quantity 3 gives 30.
     */
    private String lovebi;
    /**
     * Starts at 0 (the int default) until setQuantity records the sender's pick.
     */
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLovebi() {
        return lovebi;
    }

    public void setLovebi(String lovebi) {
        this.lovebi = lovebi;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
