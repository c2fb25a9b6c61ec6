/*
 * Mutable bean carrying seven profile attributes of a user, each a String with a plain getter and
 * setter. No setter validates or converts its input, so every field stays null until set and
 * accepts empty or null values unchanged. Unlike the response models it does not extend BaseModel,
 * so it is not marked Serializable.
 */
package com.landeren.qulove.model;

public class UserParam {

    private String name;
    private String sex;
    private String hotbody;
    private String feeling;
    private String sexual;
    /**
     * Tags are held as one string, not a list, so any splitting into separate tags happens where
     * the value is read.
     */
    private String tags;
    private String constellation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHotbody() {
        return hotbody;
    }

    public void setHotbody(String hotbody) {
        this.hotbody = hotbody;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

}
