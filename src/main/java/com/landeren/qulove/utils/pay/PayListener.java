package com.landeren.qulove.utils.pay;

/**
 * Result of a PayUtils1 payment, on the main thread: state is Alipay's result status (9000 paid, 8000
 * being confirmed, 4000 failed, 6001 cancelled, 6002 network error) and message its memo.
 */
public interface PayListener {
    void onPayResult(int state, String message);
}
