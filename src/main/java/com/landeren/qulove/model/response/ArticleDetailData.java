/*
 * Model of a single article with its content fields, a reward count, the author's uid and the
 * author as a nested User. All fields use plain getters and setters with no checks, and playStatus
 * starts as false.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

/**
 * One article with its author. type is text here, unlike Article.
 */
public class ArticleDetailData extends BaseModel {

    private String id;
    /**
     * Stored next to user; setting one does not update the other.
     */
    private String uid;
    private String type;
    private String title;
    private String content;
    private String coverPath;
    /**
     * Keeps the given list without copying it.
     */
    private List<String> imageList;
    private String video;
    private String voice;
    /**
     * There is no createTime here, only the preformatted timeAgo text.
     */
    private String timeAgo;
    /**
     * Text like Article's counters, so arithmetic on it needs parsing first.
     */
    private String rewardNum;
    private User user;
    /**
     * Starts as false and changes only through setPlayStatus.
     */
    private boolean playStatus;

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

    public String getType() {
        return type;
    }

    /**
     * Takes a String, so a value from Article.getType() needs a conversion such as String.valueOf
     * first.
     */
    public void setType(String type) {
        this.type = type;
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

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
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

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

}
