/*
 * Mirrors the server's user record. It is also the object CommonUtils.saveUserInfo keeps as the
 * one shared logged-in user and writes to the cache. Several profile choices come as a text field
 * paired with an ...Id field.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

/**
 * A user as the server sends it. sex and type are codes; the counts and the level come as text.
 */
public class User extends BaseModel {

    /**
     * CommonUtils.isMyself compares ids with equals, so the saved user's id must be non-null.
     */
    private String id;
    private String nickName;
    private String headimg;
    private String phone;
    /**
     * With 1, CommonUtils.setSexDrawables shows the male icon; any other value, including the
     * default 0, shows the female icon.
     */
    private int sex;
    private String age;
    /**
     * CommonUtils.date2Constellation needs the full yyyy-MM-dd form. The constellation field is
     * stored separately, and nothing here keeps the two in step.
     */
    private String birthday;
    /**
     * 2 matches USER_TYPE_SYSTEM, which isValidUser rejects; 3 matches USER_TYPE_TEACHER, which
     * isHighUser accepts.
     */
    private int type;
    private String userLevel;
    private String lovebi;
    private String loveword;
    private String constellation;
    /**
     * Each text field here (feeling, hotbody, sexual, tags) has an ...Id partner. Update both
     * together so they describe the same choice.
     */
    private String feeling;
    private String feelingId;
    private String hotbody;
    private String hotbodyId;
    private String sexual;
    private String sexualId;
    private String tags;
    private String tagsId;
    /**
     * attention and activeNum are counts kept as text, so parse them before comparing or adding.
     */
    private String attention;
    private String activeNum;
    private String invitcode;
    /**
     * This is separate from the cached access_token: CommonUtils.isLogin checks the cache, not
     * this field.
     */
    private String token;
    private int workstatu;
    private int attentionFlag;
    /**
     * A list of image addresses, or null. BaseAction.getImagesParam turns ["a","b"] into "a,b" and
     * a null list into null.
     */
    private List<String> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getLovebi() {
        return lovebi;
    }

    public void setLovebi(String lovebi) {
        this.lovebi = lovebi;
    }

    public String getLoveword() {
        return loveword;
    }

    public void setLoveword(String loveword) {
        this.loveword = loveword;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public String getFeelingId() {
        return feelingId;
    }

    public void setFeelingId(String feelingId) {
        this.feelingId = feelingId;
    }

    public String getHotbody() {
        return hotbody;
    }

    public void setHotbody(String hotbody) {
        this.hotbody = hotbody;
    }

    public String getHotbodyId() {
        return hotbodyId;
    }

    public void setHotbodyId(String hotbodyId) {
        this.hotbodyId = hotbodyId;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }

    public String getSexualId() {
        return sexualId;
    }

    public void setSexualId(String sexualId) {
        this.sexualId = sexualId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTagsId() {
        return tagsId;
    }

    public void setTagsId(String tagsId) {
        this.tagsId = tagsId;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getActiveNum() {
        return activeNum;
    }

    public void setActiveNum(String activeNum) {
        this.activeNum = activeNum;
    }

    public String getInvitcode() {
        return invitcode;
    }

    public void setInvitcode(String invitcode) {
        this.invitcode = invitcode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getWorkstatu() {
        return workstatu;
    }

    public void setWorkstatu(int workstatu) {
        this.workstatu = workstatu;
    }

    public int getAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(int attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

}
