/*
 * The counterpart in a UserOrderList, reduced to id, nickname, head image, type and level. It
 * matches PayUser field for field, but the two classes cannot stand in for each other.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class ResUser extends BaseModel {

    private String id;
    private String nickname;
    private String headimg;
    /**
     * An int, so it can go straight to CommonUtils.isHighUser(int).
     */
    private int type;
    private String userLevel;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

}
