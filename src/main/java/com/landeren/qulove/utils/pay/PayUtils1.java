package com.landeren.qulove.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment of an order string signed by the server (PayModel.orderInfo). The payment blocks, so
 * it runs on its own thread; its result goes to the listener on the main thread.
 */
public class PayUtils1 {

    private final Activity activity;
    private final PayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayUtils1(Activity activity, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).pay(orderInfo, true);
                final int state = Integer.parseInt(result.get("resultStatus"));
                final String message = result.get("memo");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(state, message);
                    }
                });
            }
        }).start();
    }
}
