/*
 * Model of one article as a list shows it, with content fields, counters and the author as a
 * nested User. Every field has a plain getter and setter. The counters arrive as strings, and type
 * is an int here while ArticleDetailData keeps it as text.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

/**
 * An article in a list. playStatus is local state of the voice player, not sent by the server.
 */
public class Article extends BaseModel {

    private String id;
    private String cid;
    private int type;
    private int status;
    private String title;
    private String content;
    private String coverPath;
    /**
     * Stays null until set; no empty-list default is applied.
     */
    private List<String> imageList;
    private String video;
    private String voice;
    private String createTime;
    /**
     * Held as ready text next to createTime, so this class does no date arithmetic.
     */
    private String timeAgo;
    /**
     * browerNum and reviewnum are strings, so sorting or adding them needs parsing first.
     */
    private String browerNum;
    private String reviewnum;
    /**
     * Unlike ArticleDetailData, there is no uid field, so the author is reachable only through
     * user.
     */
    private User user;
    /**
     * Starts as false, so every article begins as not playing until setPlayStatus(true) is called.
     */
    private boolean playStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getBrowerNum() {
        return browerNum;
    }

    public void setBrowerNum(String browerNum) {
        this.browerNum = browerNum;
    }

    public String getReviewnum() {
        return reviewnum;
    }

    public void setReviewnum(String reviewnum) {
        this.reviewnum = reviewnum;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    /**
     * Each article keeps its own flag; nothing here clears the flag on other articles.
     */
    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

}
