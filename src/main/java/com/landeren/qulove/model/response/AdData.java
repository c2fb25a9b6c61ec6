/*
 * Plain model of one advertisement with its title, image URL, link and slot type; the
 * rolling-notice adapter in this package shows only the title of each AdData it gets.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class AdData extends BaseModel {

    private String title;
    /**
     * Image address as sent; nothing in this class loads it.
     */
    private String imgurl;
    private String link;
    /** 广告位，CommonUtils.getAdList 按它取各位置的广告 */
    private int type;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
