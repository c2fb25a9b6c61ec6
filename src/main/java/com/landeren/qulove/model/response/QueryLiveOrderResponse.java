/*
 * A reply whose data is a list of OrderItem records, each naming both parties as full User
 * objects.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class QueryLiveOrderResponse extends BaseResponse {

    private List<OrderItem> data;

    public List<OrderItem> getData() {
        return data;
    }

    public void setData(List<OrderItem> data) {
        this.data = data;
    }

}
