package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * A slim user summary: id, nickname, head image, level text and an int type. It has the same five
 * fields as ResUser, but the two are separate classes.
 */
public class PayUser extends BaseModel {

    private String id;
    private String nickname;
    private String headimg;
    private String userLevel;
    /**
     * An int, so it can go straight to CommonUtils.isHighUser(int).
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
