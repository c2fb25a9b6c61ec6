// Stand-in for Alipay's payment task (com.alipay.sdk.app.PayTask), called by the app's PayUtils1. Billing
// can't be had: no Alipay is on this device, so every payment answers failed (resultStatus 4000) and nothing
// is paid. Only test code changes that: a test in this package (under src/test) puts its own Alipay into
// `alipay` (and clears it afterwards); nothing in the app sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The Alipay a payment goes to; none here. Answers resultStatus and memo. */
    interface Alipay {
        Map<String, String> pay(String orderInfo);
    }

    static Alipay alipay;

    public PayTask(Activity activity) {
    }

    /** Pays the order (blocking, so not on the main thread): resultStatus and memo of the payment. */
    public Map<String, String> pay(String orderInfo, boolean showPayLoading) {
        if (alipay != null) {
            return alipay.pay(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "未安装支付宝，支付失败");
        return result;
    }
}
