/*
 * Holds app-wide values that other classes read statically: server base addresses, addresses of
 * in-app web pages and a store listing, a paging size, and identifiers for outside services.
 */
package com.landeren.qulove.common;

public class Constants {

    public static final String DEV = "https://203.0.113.10:8080/";
    public static final String DOMAIN = "https://www.datingapp.example:8080/";
    public static final String MENTION_URL = "http://www.datingapp.example/common/mention.html";
    public static final String QUESTION_URL = "http://www.datingapp.example/common/question.html";
    public static final String SERVICE_URL = "http://www.datingapp.example/common/agreement_service.html";
    public static final String AGREEMENT_URL = "http://www.datingapp.example/common/agreement.html";
    public static final String MARKET_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.landeren.qulove";

    /**
     * Fixed page size of 20 entries, shared by any paged request that reads it from here.
     */
    public static final int PAGESIZE = 20;

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Unlike the fields above, these three are static but not final, so they can be reassigned at
     * runtime and every later reader sees the new value.
     */
    public static String PUSH_SERVICEID="YOUR_PUSH_SERVICE_ID";
    public static String KEFU_ID="YOUR_KEFU_ID";
    public static String MALL_URL="https://wap.koudaitong.com/v2/showcase/homepage?kdt_id=YOUR_KDT_ID";
    /**
     * Holds the key text isFirstRun for lookups, not the setting's value itself.
     */
    public static final String IS_FIRST_RUN = "isFirstRun";
}
