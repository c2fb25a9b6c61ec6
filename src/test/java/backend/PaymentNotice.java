package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The payment gateway's notice, which no billing stand-in sends: only tests use it to mark a
 * payment order of the backend stand-in paid and credit its coins.
 */
public final class PaymentNotice {

    private PaymentNotice() {
    }

    public static boolean pay(String payNo) {
        Api api = BackendServer.api();
        synchronized (api) {
            JSONObject p = Api.byId(api.payments, payNo);
            if (p == null || p.getBooleanValue("paid")) {
                return false;
            }
            p.put("paid", true);
            JSONObject u = Api.byId(api.users, p.getString("uid"));
            u.put("lovebi", u.getIntValue("lovebi") + p.getIntValue("lovebi"));
            return true;
        }
    }
}
