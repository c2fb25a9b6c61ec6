/*
 * Plain holder of an article's fields, with one getter and one setter per field and no checks, so
 * any field left unset stays null, or 0 for type.
 */
package com.landeren.qulove.model;

import java.util.List;

/**
 * Fields of an article to publish or edit; QuLoveAction sends each one as a request parameter.
 */
public class ArticleParam {

    private String id;
    private String uid;
    private String cid;
    private String title;
    private String content;
    private String video;
    private String voice;
    /**
     * type is an int here, unlike the String type in ArticleDetailData.
     */
    private int type;
    private String coverPath;
    /**
     * Image strings of the article; stays null until setImageList is called.
     */
    private List<String> imageList;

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

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Stores the caller's list itself without copying, so later changes to that list show up here,
     * and passing null clears it.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
