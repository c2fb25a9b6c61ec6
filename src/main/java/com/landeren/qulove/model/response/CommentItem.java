package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

/**
 * One comment with its author's nickname and head image copied in, and the replies to it as a list
 * of ReplyItem. It has plain getters and setters and no checks.
 */
public class CommentItem extends BaseModel {

    private String id;
    private String aid;
    private String uid;
    /**
     * nickname and headimg sit on the comment itself, so showing it needs no separate User lookup.
     */
    private String nickname;
    private String headimg;
    private String content;
    /**
     * Display text, as in Article.
     */
    private String timeAgo;
    /**
     * Replies are nested under the comment; the list stays null until it is set.
     */
    private List<ReplyItem> replyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public List<ReplyItem> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyItem> replyList) {
        this.replyList = replyList;
    }

}
