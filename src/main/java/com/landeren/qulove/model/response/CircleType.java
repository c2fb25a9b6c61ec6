/*
 * Tree node for circles: each CircleType carries its own fields and a children list of the same
 * type, so nesting goes as deep as the data does. Every field has a plain getter and setter, and
 * todayNum is kept as text.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

/**
 * A circle (article category); children are its sub-circles.
 */
public class CircleType extends BaseModel {

    private String id;
    private String title;
    private String description;
    private String imgurl;
    private int type;
    private int patientid;
    /**
     * A string, so it is shown as sent and needs parsing before any arithmetic.
     */
    private String todayNum;
    /**
     * Null for a node built without it, so code that walks the tree has to check before iterating.
     */
    private List<CircleType> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPatientid() {
        return patientid;
    }

    public void setPatientid(int patientid) {
        this.patientid = patientid;
    }

    public String getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(String todayNum) {
        this.todayNum = todayNum;
    }

    public List<CircleType> getChildren() {
        return children;
    }

    public void setChildren(List<CircleType> children) {
        this.children = children;
    }

}
