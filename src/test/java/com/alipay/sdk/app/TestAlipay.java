package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.PaymentNotice;

/**
 * Test-only Alipay: pays each order through the backend stand-in's payment notice, the one way a
 * recharge gets paid. Tests set it and clear it in @After; nothing in the app can.
 */
public final class TestAlipay {

    private static final Pattern PAY_NO = Pattern.compile("out_trade_no=\"([^\"]+)\"");

    private TestAlipay() {
    }

    public static void payThroughBackend() {
        PayTask.alipay = new PayTask.Alipay() {
            @Override
            public Map<String, String> pay(String orderInfo) {
                Matcher m = PAY_NO.matcher(orderInfo);
                boolean paid = m.find() && PaymentNotice.pay(m.group(1));
                Map<String, String> result = new HashMap<>();
                result.put("resultStatus", paid ? "9000" : "4000");
                result.put("memo", paid ? "支付成功" : "支付失败");
                return result;
            }
        };
    }

    public static void clear() {
        PayTask.alipay = null;
    }
}
