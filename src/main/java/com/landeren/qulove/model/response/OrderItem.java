/*
 * Models one order: ids, two int codes, a description, an optional time value, and both parties as
 * full User records.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * An order between user (who placed it) and resUser; secondtime is null when the server sends none.
 */
public class OrderItem extends BaseModel {

    private String id;
    /**
     * A string stored on its own; nothing here ties it to user.getId().
     */
    private String uid;
    private int type;
    /**
     * An int status code; compare it as a number, since nothing here maps it to names.
     */
    private int statu;
    private String description;
    /**
     * Boxed Long so that it can be null. Unboxing a null into a long throws NullPointerException,
     * so check it before any arithmetic.
     */
    private Long secondtime;
    private User user;
    /**
     * A full User, unlike ResUser in UserOrderList, so every profile field of the other party is
     * available.
     */
    private User resUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getSecondtime() {
        return secondtime;
    }

    public void setSecondtime(Long secondtime) {
        this.secondtime = secondtime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getResUser() {
        return resUser;
    }

    public void setResUser(User resUser) {
        this.resUser = resUser;
    }

}
