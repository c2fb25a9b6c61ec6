// Stand-in for WeChat's API factory (com.tencent.mm.sdk.openapi.WXAPIFactory). Billing can't be had: no
// WeChat app is on this device, so WeChat reports itself not installed and no payment is ever sent or made.
// Only test code changes that: a test in this package (under src/test) puts its own WeChat into
// `wechat` (and clears it afterwards); nothing in the app sets it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** The WeChat app a payment goes to; none here. */
    interface WeChat {
        boolean pay(PayReq req);
    }

    static WeChat wechat;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return wechat != null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wechat != null;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return wechat != null && wechat.pay(req);
            }
        };
    }
}
