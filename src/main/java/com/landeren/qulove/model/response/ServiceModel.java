/*
 * Describes one offered service: an id, codes, a title, a description, a lovebi value as text, and
 * an int price with a long duration. UserOrderList embeds it as serviceItem to name the service an
 * order is for.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * A service a user offers; price is in fen, time in milliseconds.
 */
public class ServiceModel extends BaseModel {

    private String id;
    private int type;
    private int status;
    private String title;
    private String description;
    private String lovebi;
    /**
     * Kept as an int so it stays exact. Divide by 100 only for display: 1990 becomes 19.90.
     */
    private int price;
    /**
     * Milliseconds, the unit CommonUtils.showCountDown takes: 5400000 formats as 01:30:00.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLovebi() {
        return lovebi;
    }

    public void setLovebi(String lovebi) {
        this.lovebi = lovebi;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
