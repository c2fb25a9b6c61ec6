/*
 * One order record: a status code, a description, a creation time string, the User who placed it,
 * the other party as a ResUser, and the ServiceModel it concerns. Unlike OrderItem, the
 * counterpart is the slimmer ResUser.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class UserOrderList extends BaseModel {

    private String id;
    private int statu;
    private String description;
    private String createTime;
    private User user;
    /**
     * Only id, nickname, head image, type and level are available here.
     */
    private ResUser resUser;
    /**
     * Its price is in fen and its time in milliseconds, as ServiceModel states.
     */
    private ServiceModel serviceItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public ResUser getResUser() {
        return resUser;
    }

    public void setResUser(ResUser resUser) {
        this.resUser = resUser;
    }

    public ServiceModel getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(ServiceModel serviceItem) {
        this.serviceItem = serviceItem;
    }

}
