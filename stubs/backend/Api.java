/*
 * Stands in for the app's own server: the endpoints QuLoveAction calls, working on the data in
 * memory (seeded from seed.json). Field names are those the app's model beans parse.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Api {

    /** Name of the request parameter that carries the access token login issued. */
    static final String TOKEN_PARAM = "access_token";
    /** The day of each month on which the next star sign begins. */
    private static final int[] SIGN_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    interface Handler {
        Object run(Req r);
    }

    /** One request: its parameters and the logged-in user its token names (null without one). */
    static class Req {
        final Map<String, String> p;
        final JSONObject me;

        Req(Map<String, String> p, JSONObject me) {
            this.p = p;
            this.me = me;
        }

        String s(String name) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String name, int def) {
            String v = s(name);
            return v == null ? def : Integer.parseInt(v);
        }
    }

    private final Map<String, Handler> open = new HashMap<String, Handler>();
    private final Map<String, Handler> secured = new HashMap<String, Handler>();
    private final JSONObject seed;
    // users and payments are read by the test-side payment notice (src/test/java/backend)
    final List<JSONObject> users, articles, config, services, comments = new ArrayList<JSONObject>(),
            replies = new ArrayList<JSONObject>(), rewards = new ArrayList<JSONObject>(), orders = new ArrayList<JSONObject>(),
            evaluations = new ArrayList<JSONObject>(), giftsSent = new ArrayList<JSONObject>(),
            accounts = new ArrayList<JSONObject>(), payments = new ArrayList<JSONObject>(), withdrawals = new ArrayList<JSONObject>(),
            reports = new ArrayList<JSONObject>();
    private final Map<String, String> codes = new HashMap<String, String>(), tokens = new HashMap<String, String>();
    private final Set<String> follows = new HashSet<String>(), blacks = new HashSet<String>(), uploadTokens = new HashSet<String>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();

    Api(JSONObject seed) {
        this.seed = seed;
        users = list("users");
        articles = list("articles");
        config = list("config");
        services = list("services");
        for (Map.Entry<String, Object> e : seed.getJSONObject("codes").entrySet()) {
            codes.put(e.getKey(), (String) e.getValue());
        }
        for (int i = 0; i < config.size(); i++) {
            JSONObject c = config.get(i);
            c.put("valid", 1);
            c.put("orderNum", i);
            c.put("configValue", c.getString("configCode"));
        }
        // The IM token is the user id: the IM stand-in connects as the user its token names.
        for (JSONObject u : users) {
            u.put("token", u.getString("id"));
        }
        List<JSONObject> dated = new ArrayList<JSONObject>(users);
        dated.addAll(articles);
        for (JSONObject o : dated) {
            // seed times are given as minutes before the start
            o.put("createTime", System.currentTimeMillis() - o.getLongValue("minutesAgo") * 60000);
            o.remove("minutesAgo");
        }
        routes();
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray(name)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** Answers one endpoint call, or null when there is no such endpoint. */
    synchronized Object call(String path, Map<String, String> params) {
        String token = params.get(TOKEN_PARAM);
        JSONObject me = token == null ? null : byId(users, tokens.get(token));
        Handler h = open.get(path);
        if (h == null && (h = secured.get(path)) != null && me == null) {
            return fail("请先登录");
        }
        if (h == null) {
            return null;
        }
        try {
            return h.run(new Req(params, me));
        } catch (NumberFormatException e) {
            return fail("参数错误");
        }
    }

    // ---- envelope --------------------------------------------------------------------------

    static JSONObject ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("success", true);
        r.put("resultMsg", "操作成功");
        r.put("data", data);
        return r;
    }

    static JSONObject fail(String msg) {
        JSONObject r = new JSONObject();
        r.put("success", false);
        r.put("resultMsg", msg);
        return r;
    }

    /** One page (pageNo counts from 0) of items under listKey, with the page fields. */
    static JSONObject page(List<JSONObject> all, Req r, String listKey) {
        int no = r.i("pageNo", 0), size = r.i("pageSize", 20);
        List<JSONObject> part = all.subList(Math.min(all.size(), no * size), Math.min(all.size(), (no + 1) * size));
        JSONObject data = new JSONObject();
        data.put(listKey, new ArrayList<JSONObject>(part));
        data.put("pageSize", size);
        data.put("total", all.size());
        data.put("pageCount", (all.size() + size - 1) / size);
        JSONObject res = ok(data);
        res.put("pageNo", no);
        res.put("pageSize", size);
        res.put("total", all.size());
        res.put("pageCount", data.get("pageCount"));
        return res;
    }

    // ---- helpers ---------------------------------------------------------------------------

    static JSONObject byId(List<JSONObject> list, String id) {
        if (id != null) {
            for (JSONObject o : list) {
                if (id.equals(o.getString("id"))) {
                    return o;
                }
            }
        }
        return null;
    }

    private String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    private List<JSONObject> where(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JSONObject> sorted(List<JSONObject> list, final String key) {
        List<JSONObject> out = new ArrayList<JSONObject>(list);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(key), a.getLongValue(key));
            }
        });
        return out;
    }

    private int fans(String uid) {
        int n = 0;
        for (String f : follows) {
            if (f.endsWith(">" + uid)) {
                n++;
            }
        }
        return n;
    }

    /** A user as lists show them: the stored record with its fan count. */
    private JSONObject user(JSONObject u) {
        if (u == null) {
            return null;
        }
        JSONObject v = u.clone();
        v.put("attention", String.valueOf(fans(u.getString("id"))));
        return v;
    }

    private List<JSONObject> users(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : list) {
            out.add(user(u));
        }
        return out;
    }

    /** A user for beans that read the nickname in lower case (ResUser, PayUser) as well as User. */
    private JSONObject brief(String uid) {
        JSONObject v = user(byId(users, uid));
        if (v != null) {
            v.put("nickname", v.get("nickName"));
        }
        return v;
    }

    /** Moves coins between users; false when the payer has too few. */
    private boolean move(JSONObject from, JSONObject to, int coins) {
        if (coins <= 0 || from.getIntValue("lovebi") < coins) {
            return false;
        }
        from.put("lovebi", from.getIntValue("lovebi") - coins);
        if (to != null) {
            to.put("lovebi", to.getIntValue("lovebi") + coins);
        }
        return true;
    }

    private boolean codeOk(String phone, String type, String code) {
        return code != null && code.equals(codes.get(phone + "#" + type));
    }

    private static String timeAgo(long time) {
        long min = (System.currentTimeMillis() - time) / 60000;
        return min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Image lists arrive as a JSON array or comma separated. */
    private static List<String> images(String v) {
        List<String> out = new ArrayList<String>();
        if (v != null) {
            if (v.startsWith("[")) {
                out.addAll(JSON.parseArray(v, String.class));
            } else {
                for (String s : v.split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
        }
        return out;
    }

    private JSONObject configRow(int type, String key, String value) {
        for (JSONObject c : config) {
            if (c.getIntValue("type") == type && value.equals(c.getString(key))) {
                return c;
            }
        }
        return null;
    }

    /** Config names for comma separated codes of one type. */
    private String configNames(int type, String codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split(",")) {
            JSONObject c = configRow(type, "configCode", code);
            if (c != null) {
                sb.append(sb.length() > 0 ? "," : "").append(c.getString("configName"));
            }
        }
        return sb.toString();
    }

    private boolean isCircleOf(String cid, JSONObject article) {
        if (cid == null || cid.equals(article.getString("cid"))) {
            return true;
        }
        for (Object c : seed.getJSONArray("circles")) {
            JSONObject parent = (JSONObject) c;
            if (cid.equals(parent.getString("id"))) {
                return byId(list(parent.getJSONArray("children")), article.getString("cid")) != null;
            }
        }
        return false;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : a) {
            out.add((JSONObject) o);
        }
        return out;
    }

    private JSONObject article(JSONObject a) {
        JSONObject v = a.clone();
        v.put("user", user(byId(users, a.getString("uid"))));
        v.put("timeAgo", timeAgo(a.getLongValue("createTime")));
        v.put("reviewnum", where(comments, "aid", a.getString("id")).size());
        v.put("status", 1);
        return v;
    }

    private List<JSONObject> articles(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject a : sorted(list, "createTime")) {
            out.add(article(a));
        }
        return out;
    }

    private JSONObject order(JSONObject o) {
        JSONObject v = o.clone();
        v.put("user", user(byId(users, o.getString("uid"))));
        v.put("resUser", brief(o.getString("takeUid")));
        v.put("serviceItem", byId(services, o.getString("sid")));
        if (o.getIntValue("statu") == 2) {
            long left = o.getLongValue("time") - (System.currentTimeMillis() - o.getLongValue("activeTime"));
            v.put("secondtime", Math.max(0, left));
        } else {
            v.put("secondtime", 0);
        }
        return v;
    }

    // ---- for the start command and tests ---------------------------------------------------

    /** The code sendMessage last issued for a phone and message type (what the SMS would carry). */
    public synchronized String codeFor(String phone, String type) {
        return codes.get(phone + "#" + type);
    }

    synchronized boolean isUploadToken(String token) {
        return token != null && uploadTokens.contains(token);
    }

    String mallPage() {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>商城</title></head><body><h1>商城</h1><ul>");
        for (Object o : seed.getJSONArray("mall")) {
            JSONObject m = (JSONObject) o;
            sb.append("<li>").append(m.getString("title")).append(" ￥").append(m.getString("price")).append("</li>");
        }
        return sb.append("</ul></body></html>").toString();
    }

    // ---- endpoints -------------------------------------------------------------------------

    private void routes() {
        // app/sys
        open.put("app/sys/getConfig", r -> ok(config));
        open.put("app/sys/getAdList", r -> ok(r.s("type") == null ? seed.getJSONArray("ads")
                : where(list("ads"), "type", r.s("type"))));
        open.put("app/sys/sendMessage", r -> {
            if (r.s("phone") == null) {
                return fail("手机号码不能为空");
            }
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(r.s("phone") + "#" + r.s("type"), code);
            // Unlike a real SMS sender, this stub delivers nothing: the code is only kept in
            // codes, where codeFor and login's check read it, and printed to standard output.
            System.out.println("[backend] SMS to " + r.s("phone") + ": " + code);
            return ok(null);
        });
        open.put("app/sys/getGiftItems", r -> ok(seed.getJSONArray("gifts")));
        open.put("app/sys/getRechargeItems", r -> ok(seed.getJSONArray("recharge")));
        open.put("app/sys/getFaqList", r -> ok(seed.getJSONArray("faq")));
        open.put("app/sys/versionUpdate", r -> ok(seed.getJSONObject("version")));
        secured.put("app/sys/getUploadToken", r -> {
            String bucket = "qulove-" + r.s("bucketType");
            JSONObject policy = new JSONObject();
            policy.put("scope", bucket);
            policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
            String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
            uploadTokens.add(token);
            JSONObject data = new JSONObject();
            data.put("token", token);
            data.put("bucket", bucket);
            return ok(data);
        });

        // app/user
        open.put("app/user/login", r -> {
            String phone = r.s("phone");
            if (phone == null || !codeOk(phone, "1", r.s("validCode"))) {
                return fail("验证码错误");
            }
            JSONObject u = where(users, "phone", phone).isEmpty() ? null : where(users, "phone", phone).get(0);
            if (u == null) {
                u = new JSONObject();
                String id = newId();
                u.put("id", id);
                u.put("phone", phone);
                u.put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.put("sex", 1);
                u.put("headimg", seed.getString("newUserHeadimg"));
                u.put("type", 0);
                u.put("lovebi", 0);
                u.put("activeNum", 0);
                u.put("userLevel", "LV1");
                u.put("workstatu", 1);
                u.put("invitcode", "QL" + id);
                u.put("token", id);
                u.put("createTime", System.currentTimeMillis());
                users.add(u);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.getString("id"));
            JSONObject data = new JSONObject();
            data.put("access_token", token);
            data.put("user", user(u));
            return ok(data);
        });
        secured.put("app/user/logout", r -> {
            tokens.remove(r.p.get(TOKEN_PARAM));
            return ok(null);
        });
        open.put("app/user/getUserInfo", r -> {
            String target = r.s("targetUid") != null ? r.s("targetUid") : r.s("uid");
            JSONObject u = user(byId(users, target));
            if (u == null) {
                return fail("用户不存在");
            }
            // As the profile screen reads it: 0 when the caller follows the user, 1 when not.
            u.put("attentionFlag", r.me != null && follows.contains(r.me.getString("id") + ">" + target) ? 0 : 1);
            return ok(u);
        });
        secured.put("app/user/updateUserInfo", r -> {
            for (String[] f : new String[][]{{"nickName", "nickName"}, {"phone", "phone"}, {"birthday", "birthday"}, {"headimg", "headimg"}}) {
                if (r.s(f[0]) != null) {
                    r.me.put(f[1], r.s(f[0]));
                }
            }
            if (r.s("sex") != null) {
                r.me.put("sex", r.i("sex", 1));
            }
            if (r.s("birthday") != null) {
                // star sign (config type 8, 白羊座 is code 1 from March 21) and age from the birthday
                Calendar born = Calendar.getInstance(), now = Calendar.getInstance();
                born.setTimeInMillis(Long.parseLong(r.s("birthday")));
                int month = born.get(Calendar.MONTH), day = born.get(Calendar.DAY_OF_MONTH);
                String code = String.valueOf((month + (day < SIGN_DAYS[month] ? 9 : 10)) % 12 + 1);
                for (JSONObject c : where(where(config, "type", "8"), "configCode", code)) {
                    r.me.put("constellation", c.getString("configName"));
                }
                int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                born.set(Calendar.YEAR, now.get(Calendar.YEAR));
                r.me.put("age", String.valueOf(born.after(now) ? age - 1 : age));
            }
            return ok(user(r.me));
        });
        secured.put("app/user/updateUserPhone", r -> {
            if (!codeOk(r.s("newPhone"), "4", r.s("code"))) {
                return fail("验证码错误");
            }
            if (!where(users, "phone", r.s("newPhone")).isEmpty()) {
                return fail("该手机号码已被使用");
            }
            r.me.put("phone", r.s("newPhone"));
            return ok(null);
        });
        open.put("app/user/getRandomUserList", r -> {
            List<JSONObject> others = new ArrayList<JSONObject>();
            for (JSONObject u : users) {
                if (r.me == null || u != r.me) {
                    others.add(user(u));
                }
            }
            Collections.shuffle(others, random);
            JSONObject data = new JSONObject();
            data.put("randomUserList", others.subList(0, Math.min(9, others.size())));
            return ok(data);
        });
        open.put("app/user/getRecommendList", r -> {
            JSONObject data = new JSONObject();
            for (String[] l : new String[][]{{"newestList", "createTime"}, {"activeList", "activeNum"},
                    {"charmList", "attention"}, {"wealthList", "lovebi"}}) {
                data.put(l[0], ((JSONObject) page(sorted(users(users), l[1]), r, "l").get("data")).get("l"));
            }
            return ok(data);
        });
        open.put("app/user/getUserList", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            String[][] filters = {{"sex", "9", "sex"}, {"tags", "2", "tagsId"}, {"hotbody", "3", "hotbodyId"},
                    {"constellation", "8", "constellation"}, {"feeling", "4", "feelingId"}, {"sexual", "5", "sexualId"}};
            next:
            for (JSONObject u : users) {
                if (r.s("name") != null && !u.getString("nickName").contains(r.s("name"))) {
                    continue;
                }
                for (String[] f : filters) {
                    JSONObject c = r.s(f[0]) == null ? null : configRow(Integer.parseInt(f[1]), "id", r.s(f[0]));
                    if (c == null) {
                        continue;
                    }
                    String want = f[2].equals("constellation") ? c.getString("configName") : c.getString("configCode");
                    if (!("," + u.getString(f[2]) + ",").contains("," + want + ",")) {
                        continue next;
                    }
                }
                found.add(user(u));
            }
            return page(found, r, "userList");
        });
        open.put("app/user/getRankList", r -> {
            String key = new String[]{"createTime", "createTime", "attention", "lovebi", "activeNum"}[Math.min(4, Math.max(0, r.i("type", 1)))];
            return page(sorted(users(users), key), r, "rankList");
        });
        secured.put("app/user/checkIn", r -> {
            if (today().equals(r.me.getString("checkInDay"))) {
                return fail("今天已经签到过了");
            }
            int coins = seed.getIntValue("checkInCoins");
            r.me.put("checkInDay", today());
            r.me.put("lovebi", r.me.getIntValue("lovebi") + coins);
            r.me.put("activeNum", r.me.getIntValue("activeNum") + 1);
            JSONObject data = new JSONObject();
            data.put("lovebi", String.valueOf(coins));
            return ok(data);
        });
        secured.put("app/user/workstatu", r -> {
            r.me.put("workstatu", r.me.getIntValue("workstatu") == 0 ? 1 : 0);
            JSONObject data = new JSONObject();
            data.put("workstatu", r.me.getIntValue("workstatu"));
            return ok(data);
        });
        secured.put("app/user/attention", r -> {
            if (byId(users, r.s("targetUid")) == null) {
                return fail("用户不存在");
            }
            String edge = r.me.getString("id") + ">" + r.s("targetUid");
            if (!follows.remove(edge)) {
                follows.add(edge);
            }
            JSONObject data = new JSONObject();
            data.put("attentionFlag", follows.contains(edge) ? 0 : 1);
            return ok(data);
        });
        secured.put("app/user/getAttentionList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject u : users) {
                if (follows.contains(r.s("uid") + ">" + u.getString("id"))) {
                    list.add(user(u));
                }
            }
            return page(list, r, "attentionList");
        });
        secured.put("app/user/getBalance", r -> {
            JSONObject data = new JSONObject();
            data.put("lovebi", r.me.getString("lovebi"));
            return ok(data);
        });
        secured.put("app/user/recharge", r -> {
            JSONObject item = byId(list("recharge"), r.s("cid"));
            if (item == null) {
                return fail("充值项目不存在");
            }
            JSONObject p = new JSONObject();
            p.put("id", "P" + newId());
            p.put("uid", r.me.getString("id"));
            p.put("lovebi", item.getIntValue("lovebi"));
            p.put("price", item.getString("price"));
            p.put("paid", false);
            payments.add(p);
            JSONObject pay = new JSONObject();
            pay.put("payNo", p.getString("id"));
            pay.put("type", r.s("type"));
            if ("2".equals(r.s("type"))) {
                JSONObject req = new JSONObject();
                req.put("appId", "standin");
                req.put("partnerId", "standin");
                req.put("prepayId", p.getString("id"));
                req.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
                req.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                req.put("packageValue", "Sign=WXPay");
                req.put("sign", Integer.toHexString(p.hashCode()));
                pay.put("payReq", req);
            } else {
                pay.put("orderInfo", "out_trade_no=\"" + p.getString("id") + "\"&subject=\"" + item.getString("title")
                        + "\"&total_fee=\"" + item.getIntValue("price") / 100.0 + "\"");
            }
            return ok(pay);
        });
        secured.put("app/user/withdraw", r -> {
            int coins = r.i("lovebi", 0);
            if (!codeOk(r.me.getString("phone"), "3", r.s("code"))) {
                return fail("验证码错误");
            }
            JSONObject account = byId(accounts, r.s("aid"));
            if (account == null || !account.getString("uid").equals(r.me.getString("id"))) {
                return fail("请选择提现账户");
            }
            if (coins < 1000 || coins % 100 != 0) {
                return fail("提现恋爱币须为100的整数倍且不少于1000");
            }
            if (!move(r.me, null, coins)) {
                return fail("恋爱币余额不足");
            }
            JSONObject w = new JSONObject();
            w.put("id", newId());
            w.put("uid", r.me.getString("id"));
            w.put("aid", account.getString("id"));
            w.put("lovebi", coins);
            withdrawals.add(w);
            return ok(null);
        });
        secured.put("app/user/getAccountList", r -> ok(where(accounts, "uid", r.me.getString("id"))));
        secured.put("app/user/addAccount", r -> {
            if (r.s("cardno") == null) {
                return fail("请输入账号");
            }
            JSONObject a = new JSONObject();
            a.put("id", newId());
            a.put("uid", r.me.getString("id"));
            for (String k : new String[]{"cardno", "bank", "truename", "type"}) {
                a.put(k, r.s(k));
            }
            a.put("type", r.i("type", 1));
            accounts.add(a);
            return ok(a);
        });
        secured.put("app/user/apply", r -> {
            JSONObject u = r.me;
            for (String[] f : new String[][]{{"tags", "2"}, {"hotbody", "3"}, {"feeling", "4"}, {"sexual", "5"}}) {
                if (r.s(f[0]) != null) {
                    u.put(f[0] + "Id", r.s(f[0]));
                    u.put(f[0], configNames(Integer.parseInt(f[1]), r.s(f[0])));
                }
            }
            u.put("video", r.s("video"));
            u.put("coverPath", r.s("coverPath"));
            u.put("loveword", r.s("loveword"));
            u.put("imageList", images(r.s("imageList")));
            u.put("type", 1);
            return ok(user(u));
        });
        secured.put("app/user/addEvaluate", r -> {
            if (byId(users, r.s("targetUid")) == null) {
                return fail("用户不存在");
            }
            JSONObject e = new JSONObject();
            e.put("id", newId());
            e.put("uid", r.me.getString("id"));
            e.put("targetUid", r.s("targetUid"));
            e.put("star", r.i("star", 5));
            e.put("content", r.s("content"));
            e.put("createTime", System.currentTimeMillis());
            e.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            evaluations.add(e);
            return ok(null);
        });
        Handler evaluationsOf = r -> {
            // getEvaluateList: type 1 the ones I gave, 0 the ones I got; getEvaluateListByUid: got by uid.
            String uid = r.s("type") == null ? r.s("uid") : r.me.getString("id");
            String key = "1".equals(r.s("type")) ? "uid" : "targetUid";
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject e : sorted(where(evaluations, key, uid), "createTime")) {
                JSONObject v = e.clone();
                v.put("user", user(byId(users, e.getString("uid"))));
                v.put("reUser", brief(e.getString("targetUid")));
                list.add(v);
            }
            return page(list, r, "evaluateList");
        };
        secured.put("app/user/getEvaluateList", evaluationsOf);
        open.put("app/user/getEvaluateListByUid", evaluationsOf);
        open.put("app/user/getServiceList", r -> ok("10".equals(r.s("type")) ? where(services, "uid", r.s("uid"))
                : where(services, "type", r.s("type"))));
        open.put("app/user/getUserServiceList", r -> ok(where(services, "uid", r.s("uid"))));
        Handler saveService = r -> {
            JSONObject s = r.s("id") == null ? new JSONObject() : byId(services, r.s("id"));
            if (s == null || (r.s("id") != null && !r.me.getString("id").equals(s.getString("uid")))) {
                return fail("服务项目不存在");
            }
            if (r.s("id") == null) {
                s.put("id", newId());
                s.put("uid", r.me.getString("id"));
                s.put("status", 1);
                services.add(s);
            }
            s.put("title", r.s("title"));
            // the app sends the price as coins x 100 and the time in milliseconds
            s.put("price", r.i("lovebi", 0));
            s.put("lovebi", r.i("lovebi", 0) / 100);
            s.put("time", r.i("time", 0));
            s.put("type", r.s("type"));
            s.put("description", r.s("desc"));
            return ok(s);
        };
        secured.put("app/user/addServiceItem", saveService);
        secured.put("app/user/editServiceItem", saveService);
        secured.put("app/user/deleteServiceItem", r -> {
            JSONObject s = byId(services, r.s("id"));
            if (s == null || !r.me.getString("id").equals(s.getString("uid"))) {
                return fail("服务项目不存在");
            }
            services.remove(s);
            return ok(null);
        });
        secured.put("app/user/sendBlack", r -> {
            blacks.add(r.me.getString("id") + ">" + r.s("resid"));
            return ok(null);
        });
        secured.put("app/user/sendGift", r -> {
            JSONObject gift = byId(list("gifts"), r.s("giftId"));
            JSONObject target = byId(users, r.s("targetUid"));
            int quantity = r.i("quantity", 1);
            if (gift == null || target == null || quantity <= 0) {
                return fail("礼物或用户不存在");
            }
            if (!move(r.me, target, gift.getIntValue("lovebi") * quantity)) {
                return fail("恋爱币余额不足");
            }
            JSONObject g = new JSONObject();
            g.put("uid", r.me.getString("id"));
            g.put("targetUid", target.getString("id"));
            g.put("giftId", gift.getString("id"));
            g.put("num", quantity);
            giftsSent.add(g);
            return ok(null);
        });
        open.put("app/user/getGiftList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject gift : list("gifts")) {
                int num = 0;
                for (JSONObject g : where(giftsSent, "targetUid", r.s("uid"))) {
                    num += gift.getString("id").equals(g.getString("giftId")) ? g.getIntValue("num") : 0;
                }
                if (num > 0) {
                    JSONObject v = new JSONObject();
                    v.put("giftName", gift.getString("title"));
                    v.put("imgurl", gift.getString("imgurl"));
                    v.put("num", String.valueOf(num));
                    list.add(v);
                }
            }
            return page(list, r, "giftList");
        });
        open.put("app/user/feedback", r -> {
            if (r.s("content") == null) {
                return fail("请输入反馈内容");
            }
            JSONObject f = new JSONObject(new HashMap<String, Object>(r.p));
            f.put("kind", "feedback");
            reports.add(f);
            return ok(null);
        });
        secured.put("app/user/doneInvite", r -> {
            List<JSONObject> inviter = where(users, "invitcode", r.s("invitcode"));
            if (inviter.isEmpty() || inviter.get(0) == r.me) {
                return fail("邀请码无效");
            }
            if (r.me.getString("invitedBy") != null) {
                return fail("已经填写过邀请码");
            }
            r.me.put("invitedBy", inviter.get(0).getString("id"));
            return ok(null);
        });

        // app/circle
        open.put("app/circle/getCircleTypeList", r -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject c : list("circles")) {
                if (r.s("type") != null && !r.s("type").equals(c.getString("type"))) {
                    continue;
                }
                JSONObject v = c.clone();
                JSONArray children = new JSONArray();
                for (JSONObject child : list(c.getJSONArray("children"))) {
                    JSONObject cv = child.clone();
                    int n = 0;
                    for (JSONObject a : where(articles, "cid", child.getString("id"))) {
                        n += new SimpleDateFormat("yyyy-MM-dd").format(new Date(a.getLongValue("createTime"))).equals(today()) ? 1 : 0;
                    }
                    cv.put("todayNum", n);
                    cv.put("patientid", c.getString("id"));
                    children.add(cv);
                }
                v.put("children", children);
                v.put("patientid", "0");
                out.add(v);
            }
            return ok(out);
        });
        open.put("app/circle/getRandomRecommendList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject a : articles) {
                if (isCircleOf(r.s("cid"), a)) {
                    list.add(article(a));
                }
            }
            Collections.shuffle(list, random);
            JSONObject data = new JSONObject();
            data.put("recommnedList", list.subList(0, Math.min(r.i("randomNum", 20), list.size())));
            return ok(data);
        });
        open.put("app/circle/getArticleList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject a : articles) {
                if (isCircleOf(r.s("cid"), a)) {
                    list.add(a);
                }
            }
            return page(articles(list), r, "articleList");
        });
        open.put("app/circle/getUserArticleList", r -> page(articles(where(articles, "uid", r.s("uid"))), r, "articleList"));
        open.put("app/circle/getArticleDetail", r -> {
            JSONObject a = byId(articles, r.s("aid"));
            if (a == null) {
                return fail("动态不存在或已删除");
            }
            a.put("browerNum", a.getIntValue("browerNum") + 1);
            JSONObject v = article(a);
            v.put("rewardNum", where(rewards, "aid", a.getString("id")).size());
            return ok(v);
        });
        Handler saveArticle = r -> {
            JSONObject a = r.s("id") == null ? new JSONObject() : byId(articles, r.s("id"));
            if (a == null || (r.s("id") != null && !r.me.getString("id").equals(a.getString("uid")))) {
                return fail("动态不存在或已删除");
            }
            if (r.s("id") == null) {
                a.put("id", newId());
                a.put("uid", r.me.getString("id"));
                a.put("createTime", System.currentTimeMillis());
                articles.add(a);
            }
            for (String k : new String[]{"cid", "title", "content", "video", "voice", "coverPath"}) {
                a.put(k, r.s(k));
            }
            a.put("type", r.i("type", 1));
            a.put("imageList", images(r.s("imageList")));
            return ok(article(a));
        };
        secured.put("app/circle/addArticle", saveArticle);
        secured.put("app/circle/updateArticle", saveArticle);
        secured.put("app/circle/deleteArticle", r -> {
            JSONObject a = byId(articles, r.s("id"));
            if (a == null || !r.me.getString("id").equals(a.getString("uid"))) {
                return fail("动态不存在或已删除");
            }
            articles.remove(a);
            return ok(null);
        });
        secured.put("app/circle/addComment", r -> {
            if (byId(articles, r.s("aid")) == null || r.s("content") == null) {
                return fail("评论内容不能为空");
            }
            JSONObject c = new JSONObject();
            c.put("id", newId());
            c.put("aid", r.s("aid"));
            c.put("uid", r.me.getString("id"));
            c.put("content", r.s("content"));
            c.put("createTime", System.currentTimeMillis());
            comments.add(c);
            return ok(null);
        });
        open.put("app/circle/getCommentList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject c : sorted(where(comments, "aid", r.s("aid")), "createTime")) {
                JSONObject v = c.clone();
                JSONObject u = byId(users, c.getString("uid"));
                v.put("nickname", u.getString("nickName"));
                v.put("headimg", u.getString("headimg"));
                v.put("timeAgo", timeAgo(c.getLongValue("createTime")));
                v.put("replyList", replyList(c.getString("id")));
                list.add(v);
            }
            return page(list, r, "commentList");
        });
        secured.put("app/circle/addReply", r -> {
            if (byId(comments, r.s("cid")) == null || r.s("content") == null) {
                return fail("回复内容不能为空");
            }
            JSONObject c = new JSONObject();
            c.put("id", newId());
            c.put("aid", r.s("aid"));
            c.put("cid", r.s("cid"));
            c.put("uid", r.me.getString("id"));
            c.put("toUid", r.s("toUid"));
            c.put("content", r.s("content"));
            c.put("createTime", System.currentTimeMillis());
            replies.add(c);
            return ok(null);
        });
        open.put("app/circle/getReplyList", r -> page(replyList(r.s("cid")), r, "replyList"));
        secured.put("app/circle/reward", r -> {
            JSONObject a = byId(articles, r.s("aid"));
            if (a == null) {
                return fail("动态不存在或已删除");
            }
            int coins = r.i("lovebi", 0);
            if (!move(r.me, byId(users, a.getString("uid")), coins)) {
                return fail("恋爱币余额不足");
            }
            JSONObject w = new JSONObject();
            w.put("aid", a.getString("id"));
            w.put("uid", r.me.getString("id"));
            w.put("lovebi", coins);
            w.put("createTime", System.currentTimeMillis());
            rewards.add(w);
            return ok(null);
        });
        open.put("app/circle/getRewardList", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject w : sorted(where(rewards, "aid", r.s("aid")), "createTime")) {
                JSONObject v = new JSONObject();
                v.put("lovebi", w.getString("lovebi"));
                v.put("user", user(byId(users, w.getString("uid"))));
                list.add(v);
            }
            return page(list, r, "rewardList");
        });
        secured.put("app/circle/supervise", r -> {
            JSONObject f = new JSONObject(new HashMap<String, Object>(r.p));
            f.put("kind", "supervise");
            reports.add(f);
            return ok(null);
        });

        // app/order: statu 0 placed, 1 taken, 2 active (chatting), 3 finished, 4 cancelled
        secured.put("app/order/sendOrder", r -> {
            JSONObject service = byId(services, r.s("sid"));
            if (service == null) {
                return fail("服务项目不存在");
            }
            int coins = r.s("lovebi") != null ? r.i("lovebi", 0) : service.getIntValue("lovebi");
            if (!move(r.me, null, coins)) {
                return fail("恋爱币余额不足");
            }
            JSONObject o = new JSONObject();
            o.put("id", newId());
            o.put("uid", r.me.getString("id"));
            o.put("takeUid", r.s("targetUid"));
            o.put("type", r.i("chatType", 1));
            o.put("sid", service.getString("id"));
            o.put("time", service.getLongValue("time"));
            o.put("lovebi", coins);
            o.put("description", r.s("description") != null ? r.s("description") : service.getString("title"));
            o.put("statu", 0);
            o.put("createTime", System.currentTimeMillis());
            orders.add(o);
            return ok(order(o));
        });
        secured.put("app/order/queryLiveOrder", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject o : sorted(orders, "createTime")) {
                if (o.getIntValue("statu") == r.i("statu", 0) && o.getString("takeUid") == null) {
                    list.add(order(o));
                }
            }
            return ok(list);
        });
        secured.put("app/order/takeOrder", r -> {
            JSONObject o = byId(orders, r.s("orderId"));
            if (o == null || o.getIntValue("statu") != 0 || o.getString("uid").equals(r.me.getString("id"))
                    || (o.getString("takeUid") != null && !o.getString("takeUid").equals(r.me.getString("id")))) {
                return fail("订单已被抢或不存在");
            }
            o.put("takeUid", r.me.getString("id"));
            o.put("statu", 1);
            return ok(null);
        });
        secured.put("app/order/cancel", r -> {
            JSONObject o = byId(orders, r.s("orderId"));
            if (o == null || o.getIntValue("statu") > 1 || !o.getString("uid").equals(r.me.getString("id"))) {
                return fail("订单无法取消");
            }
            o.put("statu", 4);
            JSONObject placer = byId(users, o.getString("uid"));
            placer.put("lovebi", placer.getIntValue("lovebi") + o.getIntValue("lovebi"));
            return ok(null);
        });
        secured.put("app/order/activeOrder", r -> {
            JSONObject o = byId(orders, r.s("orderId"));
            if (o == null || o.getIntValue("statu") > 1) {
                return fail("订单无法激活");
            }
            o.put("statu", 2);
            o.put("activeTime", System.currentTimeMillis());
            return ok(order(o));
        });
        secured.put("app/order/finishOrder", r -> {
            JSONObject o = byId(orders, r.s("orderId"));
            if (o == null || o.getIntValue("statu") != 2) {
                return fail("订单未在进行中");
            }
            o.put("statu", 3);
            JSONObject taker = byId(users, o.getString("takeUid"));
            taker.put("lovebi", taker.getIntValue("lovebi") + o.getIntValue("lovebi"));
            return ok(null);
        });
        secured.put("app/order/getOrderByUid", r -> {
            String a = r.s("placeUid"), b = r.s("takeUid");
            for (JSONObject o : sorted(orders, "createTime")) {
                if ((a.equals(o.getString("uid")) && b.equals(o.getString("takeUid")))
                        || (b.equals(o.getString("uid")) && a.equals(o.getString("takeUid")))) {
                    return ok(order(o));
                }
            }
            return fail("暂无订单");
        });
        secured.put("app/order/getUserOrderList", r -> {
            String uid = r.s("uid");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject o : sorted(orders, "createTime")) {
                int group = new int[]{0, 0, 1, 2, 2}[o.getIntValue("statu")];
                if ((uid.equals(o.getString("uid")) || uid.equals(o.getString("takeUid")))
                        && (r.s("statu") == null || r.i("statu", 0) == group)) {
                    list.add(order(o));
                }
            }
            return page(list, r, "userOrderList");
        });
    }

    private List<JSONObject> replyList(String commentId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : where(replies, "cid", commentId)) {
            JSONObject v = c.clone();
            JSONObject u = byId(users, c.getString("uid"));
            v.put("nickname", u.getString("nickName"));
            v.put("headimg", u.getString("headimg"));
            JSONObject to = byId(users, c.getString("toUid"));
            v.put("toNickname", to == null ? null : to.getString("nickName"));
            out.add(v);
        }
        return out;
    }
}
