/*
 * Payload holding userOrderList, a list whose elements are of type UserOrderList, made
 * serializable via BaseModel.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class OrderListModel extends BaseModel {

    private List<UserOrderList> userOrderList;

    public List<UserOrderList> getUserOrderList() {
        return userOrderList;
    }

    public void setUserOrderList(List<UserOrderList> userOrderList) {
        this.userOrderList = userOrderList;
    }

}
