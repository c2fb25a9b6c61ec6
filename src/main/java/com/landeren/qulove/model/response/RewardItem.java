/*
 * One reward entry that pairs a lovebi value, held as a String, with a User object; both stay null
 * until set.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class RewardItem extends BaseModel {

    private String lovebi;

    private User user;

    public String getLovebi() {
        return lovebi;
    }

    public void setLovebi(String lovebi) {
        this.lovebi = lovebi;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
