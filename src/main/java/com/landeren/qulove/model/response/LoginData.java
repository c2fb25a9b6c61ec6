/*
 * Carries what a login returns. CommonUtils.isLogin counts a session only when an access_token is
 * cached and a user is saved, so both parts matter.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * The access token of the session and the logged-in user.
 */
public class LoginData extends BaseModel {

    private String access_token;
    private User user;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
