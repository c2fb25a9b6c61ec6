// Stand-in for the Youzan mall SDK's user (com.youzan.sdk.YouzanUser): the app user as the shop knows
// them, filled by YouzanUtils and handed to the shop's pages by YouzanSDK.
package com.youzan.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class YouzanUser {
    private String userId;
    private int gender;
    private String nickName;
    private String telephone;
    private String userName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The user as a JSON object for the shop's pages. */
    String toJson() {
        try {
            return new JSONObject().put("user_id", userId).put("gender", gender).put("nick_name", nickName)
                    .put("telephone", telephone).put("user_name", userName).put("avatar", avatar).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
