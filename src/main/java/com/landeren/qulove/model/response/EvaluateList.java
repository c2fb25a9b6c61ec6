/*
 * Holds one rating entry: the text, a float star score, two time strings and both parties. The
 * writer is a full User, while the rated side is the slimmer PayUser.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * One evaluation of an order: user wrote it about reUser.
 */
public class EvaluateList extends BaseModel {

    private String content;
    /**
     * A float, so fractional scores such as 4.5 keep their value after mapping.
     */
    private float star;
    private String addtime;
    /**
     * Both addtime and createTime stay strings; nothing here parses or compares them.
     */
    private String createTime;
    private User user;
    /**
     * As a PayUser this side only has an id, nickname, head image, level text and type.
     */
    private PayUser reUser;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public PayUser getReUser() {
        return reUser;
    }

    public void setReUser(PayUser reUser) {
        this.reUser = reUser;
    }

}
