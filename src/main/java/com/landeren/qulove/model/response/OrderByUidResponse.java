/*
 * Response wrapper whose data is a single OrderItem rather than a list.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class OrderByUidResponse extends BaseResponse {

    private OrderItem data;

    public OrderItem getData() {
        return data;
    }

    public void setData(OrderItem data) {
        this.data = data;
    }

}
