/*
 * Response wrapper that adds an OrderListModel payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class OrderListResponse extends BaseResponse {

    private OrderListModel data;

    public OrderListModel getData() {
        return data;
    }

    public void setData(OrderListModel data) {
        this.data = data;
    }

}
