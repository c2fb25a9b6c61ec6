// Stand-in for WeChat pay's payment request (com.tencent.mm.sdk.modelpay.PayReq): the fields the server's
// recharge answer fills (PayModel.payReq, parsed by field name) and packageValue, which RechargeActivity sets.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
