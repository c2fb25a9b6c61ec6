/*
 * One reply in a thread: the author's uid, nickname and head image, the text, a time string, and
 * the name of the person answered. The author comes as flattened strings rather than a User, so
 * there is no type for CommonUtils.isValidUser to check.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class ReplyItem extends BaseModel {

    private String uid;
    private String nickname;
    private String headimg;
    /**
     * Only the name of the replied-to person is carried; there is no id for them.
     */
    private String toNickname;
    private String content;
    private String createTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
