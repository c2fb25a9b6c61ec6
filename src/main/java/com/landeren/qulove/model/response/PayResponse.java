/*
 * A reply that carries a single PayModel in data rather than a list.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

/**
 * 充值下单的回应：data 为支付信息
 */
public class PayResponse extends BaseResponse {

    private PayModel data;

    public PayModel getData() {
        return data;
    }

    public void setData(PayModel data) {
        this.data = data;
    }
}
