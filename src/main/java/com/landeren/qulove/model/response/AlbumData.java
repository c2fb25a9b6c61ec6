package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * A picture of a user's album and its position in the album.
 */
public class AlbumData extends BaseModel {

    private String imgurl;
    private int position;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
