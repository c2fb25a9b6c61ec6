/*
 * Payment payload holding a type string, order info, a pay number and a prepared PayReq from the
 * imported modelpay SDK. Every field is independent and may be null until set. It does not extend
 * BaseModel, so it is not marked Serializable.
 */
package com.landeren.qulove.model.response;

import com.tencent.mm.sdk.modelpay.PayReq;

public class PayModel {
    private String type;
    private String orderInfo;
    private String payNo;
    private PayReq payReq;

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PayReq getPayReq() {
        return payReq;
    }

    public void setPayReq(PayReq payReq) {
        this.payReq = payReq;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
