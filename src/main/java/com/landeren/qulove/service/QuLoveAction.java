/*
 * Wraps the app's server endpoints as blocking calls that return typed response objects. Each
 * method turns a relative path into a URL with getURL, fills the RequestParams it gets from
 * getRequestParams with its own arguments, and sends them through httpManager as a GET or POST.
 * When the reply body is not empty, jsonToBean maps it onto a response class; these helpers are
 * inherited from BaseAction. A handful of read calls also store their last successful response in
 * CacheManager under a key built per call. They fall back to that copy when the request or parsing
 * throws, and some of them serve it before any request unless told to refresh. Apart from login,
 * the uncached calls return null on an empty body and let any exception reach the caller; calls
 * share no state except those cache entries, so they need no particular order.
 */
package com.landeren.qulove.service;

import android.content.Context;
import android.text.TextUtils;

import com.landeren.qulove.common.Constants;
import com.landeren.qulove.model.ArticleParam;
import com.landeren.qulove.model.UserParam;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.AccountListResponse;
import com.landeren.qulove.model.response.ArticleDetailResponse;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.model.response.ArticleRecommendResponse;
import com.landeren.qulove.model.response.AttentionListResponse;
import com.landeren.qulove.model.response.AttentionResponse;
import com.landeren.qulove.model.response.BalanceResponse;
import com.landeren.qulove.model.response.CheckInResponse;
import com.landeren.qulove.model.response.CircleTypeListResponse;
import com.landeren.qulove.model.response.CommentListResponse;
import com.landeren.qulove.model.response.CommentResponse;
import com.landeren.qulove.model.response.ConfigResponse;
import com.landeren.qulove.model.response.GetAdListResponse;
import com.landeren.qulove.model.response.GetGiftItemsResponse;
import com.landeren.qulove.model.response.GetGiftListResponse;
import com.landeren.qulove.model.response.GetRandomResponse;
import com.landeren.qulove.model.response.GetRankListResponse;
import com.landeren.qulove.model.response.GetRecommendResponse;
import com.landeren.qulove.model.response.GetReplyListResponse;
import com.landeren.qulove.model.response.GetRewardListResponse;
import com.landeren.qulove.model.response.GetUserListResponse;
import com.landeren.qulove.model.response.LoginResponse;
import com.landeren.qulove.model.response.OrderByUidResponse;
import com.landeren.qulove.model.response.OrderListResponse;
import com.landeren.qulove.model.response.PayResponse;
import com.landeren.qulove.model.response.QinNiuTokenResponse;
import com.landeren.qulove.model.response.QueryLiveOrderResponse;
import com.landeren.qulove.model.response.QuestionResponse;
import com.landeren.qulove.model.response.ServiceListResponse;
import com.landeren.qulove.model.response.UserDetailResponse;
import com.landeren.qulove.model.response.VersionResponse;
import com.landeren.qulove.model.response.WorkstatuResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.sd.core.common.CacheManager;
import com.sd.core.network.okhttp.RequestParams;

/**
 * Overloads share names but not behaviour: the two addAccount methods differ only in the type of
 * their fourth argument, and the getCircleTypeList and getArticleRecommendList pairs use different
 * cache policies and keys.
 */
public class QuLoveAction extends BaseAction {

	public QuLoveAction(Context mContext) {
		// The Context goes to BaseAction, which supplies httpManager, getURL, getRequestParams and
		// jsonToBean to every method below.
		super(mContext);
	}

    //获取配置项
    public ConfigResponse getConfig() throws Exception {
        // Network first: the reply is parsed and, when successful, written to the cache. The
        // stored copy is read only when an exception is thrown, not when the body is merely empty.
        ConfigResponse response = null;
        String url = getURL("app/sys/getConfig");
        RequestParams params = getRequestParams();
        // The key is the bare class name, so there is a single config entry that each successful
        // call overwrites.
        String cacheKey = ConfigResponse.class.getSimpleName();
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString, ConfigResponse.class);
                // Only a parsed, successful reply replaces the stored copy, so an error reply
                // never displaces the last good config.
                if(response != null && response.isSuccess()) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // response is still null if the request or jsonToBean threw. It is non-null only when
            // writeObject threw, and then the fresh reply is kept instead of the stored one.
            if(response == null) {
                // This yields null when nothing was ever stored, and the method then returns null;
                // the empty if below leaves the value unchanged either way.
                response = (ConfigResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess()) {

                }
            }
        }
        // An empty body with no exception also ends here with null, because the cache is consulted
        // only inside the catch.
        return response;
    }

	//获取广告列表
    public GetAdListResponse getAdList(String type, boolean isRefresh) throws Exception {
        // Cache first: unless isRefresh is set, a stored successful list with at least one entry
        // is returned without any request being made.
        GetAdListResponse response = null;
        String url = getURL("app/sys/getAdList");
        RequestParams params = getRequestParams();
        // type is sent as given, and the same value selects the cache entry below, so each ad type
        // is fetched and stored independently.
        params.put("type", type);

        // Each type has its own cache entry; the whole list (no type) keeps the class name alone.
        String cacheKey = GetAdListResponse.class.getSimpleName() + (type == null ? "" : type);

        // A refresh calls clearCache on this type's key and then always goes to the network.
        if(isRefresh) {
            CacheManager.clearCache(cacheKey);
        } else {
            response = (GetAdListResponse) CacheManager.readObject(cacheKey);
            // All four checks must pass. A stored copy that failed, or whose list is missing or
            // empty, is not returned; the method falls through to the request with that copy still
            // held in response.
            if (response != null && response.isSuccess() && response.getData() != null
                    && response.getData().size() > 0) {
                return response;
            }
        }
        try {
            // From here the flow matches getConfig: a successful parsed reply overwrites the entry
            // for this type.
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString, GetAdListResponse.class);
                if(response != null && response.isSuccess()) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // response may already hold the rejected cached copy read above. In that case the
            // catch keeps it and returns it rather than re-reading the cache.
            if(response == null) {
                response = (GetAdListResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess()) {

                }
            }
        }
        // With an empty body the result is whatever response held before the request: null after a
        // refresh or a cache miss, or the rejected cached copy.
        return response;
    }

    /**
     * 登录注册
     * @param phone
     * @param validCode
     * @return
     * @throws Exception
     */
    public LoginResponse login(String phone, String validCode) throws Exception {
        // Unlike the other calls, response starts as a blank LoginResponse, so an empty body
        // returns that object rather than null.
        LoginResponse response = new LoginResponse();
        String url = getURL("app/user/login");
        RequestParams params = getRequestParams();
        params.put("phone", phone);
        params.put("validCode", validCode);
        // POST with no try block: network and parse exceptions go straight to the caller, and the
        // result is never cached.
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, LoginResponse.class);
        }
        return response;
    }

	/**
	 * 获取随机推荐用户
	 * @return
	 * @throws Exception
	 */
	public GetRandomResponse getRandomUserList() throws Exception {
        GetRandomResponse response = null;
        String url = getURL("app/user/getRandomUserList");
        RequestParams params = getRequestParams();
        // Only the base parameters from getRequestParams are sent. The result is neither paged nor
        // cached, so each call asks the server again.
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetRandomResponse.class);
        }
        return response;
    }

	/**
	 * 获取首页推荐
	 * @return
	 * @throws Exception
	 */
	public GetRecommendResponse getRecommendList() throws Exception {
        // Network first with a cache fallback, like getConfig, but a reply is stored only when its
        // data is non-null.
        GetRecommendResponse response = null;
        String url = getURL("app/user/getRecommendList");
        RequestParams params = getRequestParams();
        // The list is always the page numbered 0 with 45 entries; callers cannot choose another
        // page or size.
        params.put("pageNo", 0);
        params.put("pageSize", 45);
        // The key appends the hash of the whole parameter string. It changes whenever anything
        // getRequestParams adds changes, and an entry written under an earlier key is then no
        // longer read.
        String cacheKey = GetRecommendResponse.class.getSimpleName() + params.toString().hashCode();
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString,
                        GetRecommendResponse.class);
                // A successful reply with null data is returned to the caller but not stored, so
                // it cannot replace a good entry.
                if(response != null && response.isSuccess() && response.getData() != null) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // After an exception, a response with no data is treated like no response. The stored
            // copy replaces it, and a missing entry turns the result into null.
            if(response == null || response.getData() == null) {
                response = (GetRecommendResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess() && response.getData() != null) {

                }
            }
        }
        // An empty body returns null without touching the cache, as in getConfig.
        return response;
    }

    /**
     * 获取高级筛选列表
     * @param userParam
     * @return
     * @throws Exception
     */
    public GetUserListResponse getUserList(UserParam userParam, int pageNumber) throws Exception {
        // Filtered, paged user search with the same network-first fallback. userParam must be
        // non-null: its getters run before the try, so a null would throw straight to the caller.
        GetUserListResponse response = null;
        String url = getURL("app/user/getUserList");
        RequestParams params = getRequestParams();
        // Every filter field is put even when it is null or empty; what RequestParams does with
        // such values depends on its put.
        params.put("name", userParam.getName());
        params.put("sex", userParam.getSex());
        params.put("hotbody", userParam.getHotbody());
        params.put("feeling", userParam.getFeeling());
        params.put("sexual", userParam.getSexual());
        params.put("tags", userParam.getTags());
        params.put("constellation", userParam.getConstellation());
        params.put("pageNo", pageNumber);
        // The page size is fixed by Constants.PAGESIZE, while pageNumber is passed through
        // unchanged.
        params.put("pageSize", Constants.PAGESIZE);
        // Each combination of filters and page gets its own entry. The same filters on page 1 and
        // page 2 give different parameter strings, hence different hashes and keys.
        String cacheKey = GetUserListResponse.class.getSimpleName() + params.toString().hashCode();
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString,
                        GetUserListResponse.class);
                // If a successful reply has null data, getData().getUserList() throws here. The
                // catch then finds getData() == null and swaps in the stored copy for this key.
                if(response != null && response.isSuccess() && response.getData().getUserList() != null) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // A missing response, data object or user list each trigger the fallback; if no entry
            // exists, the result becomes null.
            if(response == null || response.getData() == null || response.getData().getUserList() == null) {
                response = (GetUserListResponse) CacheManager.readObject(cacheKey);
                // The stored copy is returned as read, whether or not it reports success.
                if (response != null && response.isSuccess() ) {

                }
            }
        }
        return response;
    }

    /**
     * 添加支付方式
     * @param uid
     * @param cardno
     * @param bank
     * @param realname
     * @param type
     * @return
     * @throws Exception
     */
    public BaseResponse addAccount(String uid, String cardno, String bank, String realname, String type) throws Exception {
        // Posts an account record; realname travels under the key truename. The overload further
        // down posts to the same path but takes truename as an int, so the compiler picks one by
        // the static type of the fourth argument.
        BaseResponse response = null;
        String url = getURL("app/user/addAccount");
        RequestParams params = getRequestParams();
        params.put("type", type);
        params.put("cardno", cardno);
        params.put("bank", bank);
        params.put("truename", realname);
        params.put("type", type);
        params.put("uid", uid);
        // POST without caching; the reply is parsed only as a BaseResponse.
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 签到
     * @param uid
     * @return
     * @throws Exception
     */
    public CheckInResponse checkIn(String uid) throws Exception {
        // Posts only uid. Like the other uncached calls, it returns null on an empty body and lets
        // exceptions propagate.
        CheckInResponse response = null;
        String url = getURL("app/user/checkIn");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, CheckInResponse.class);
        }
        return response;
    }

    /**
     * 修改在线状态
     * @param uid
     * @return
     * @throws Exception
     */
    public WorkstatuResponse workstatu(String uid) throws Exception {
        // Only uid is put here; no status value is part of these parameters.
        WorkstatuResponse response = null;
        String url = getURL("app/user/workstatu");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, WorkstatuResponse.class);
        }
        return response;
    }

    /**
     *	获取排行榜名单
     * @param type
     * @param rankType
     * @param pageNo
     * @return
     * @throws Exception
     */
    public GetRankListResponse getRankList(int type, String rankType, int pageNo) throws Exception {
        // type is an int and rankType a string, both posted as given; pageNo together with
        // Constants.PAGESIZE selects the page.
        GetRankListResponse response = null;
        String url = getURL("app/user/getRankList");
        RequestParams params = getRequestParams();
        params.put("type", type);
        params.put("rankType", rankType);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetRankListResponse.class);
        }
        return response;
    }

    /**
     * 获取用户详情
     * @param uid
     * @param targetId
     * @return
     * @throws Exception
     */
    public UserDetailResponse getUserInfo(String uid, String targetId) throws Exception {
        // uid and targetId are posted under the keys uid and targetUid.
        UserDetailResponse response = null;
        String url = getURL("app/user/getUserInfo");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("targetUid", targetId);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, UserDetailResponse.class);
        }
        return response;
    }

    /**
     * 获取验证码
     * @param phone
     * @param type
     * @return
     * @throws Exception
     */
    public BaseResponse sendMessage(String phone, String type) throws Exception {
        // Uses GET rather than POST; phone and type are sent as given, with no format check here.
        BaseResponse response = null;
        String url = getURL("app/sys/sendMessage");
        RequestParams params = getRequestParams();
        params.put("phone", phone);
        params.put("type", type);
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 充值
     * @param uid
     * @param cid
     * @param price
     * @param loveBi
     * @param type
     * @return
     * @throws Exception
     */
    public PayResponse recharge(String uid, String cid, String price, String loveBi, String type) throws Exception {
        // All amounts are passed as strings without checks. loveBi travels under the lowercase key
        // lovebi, and the reply is parsed as a PayResponse rather than a BaseResponse.
        PayResponse response = null;
        String url = getURL("app/user/recharge");
        RequestParams params = getRequestParams();
        params.put("type", type);
        params.put("uid", uid);
        params.put("cid", cid);
        params.put("price", price);
        params.put("lovebi", loveBi);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, PayResponse.class);
        }
        return response;
    }

    /**
     * 提现操作
     * @param uid
     * @param aid
     * @param loveBi
     * @param code
     * @return
     * @throws Exception
     */
    public BaseResponse withdraw(String uid, String aid, String loveBi, String code) throws Exception {
        // Uses the same lovebi key as recharge; aid and code are posted unchanged.
        BaseResponse response = null;
        String url = getURL("app/user/withdraw");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("aid", aid);
        params.put("lovebi", loveBi);
        params.put("code", code);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 获取账户余额
     * @param uid
     * @return
     * @throws Exception
     */
    public BalanceResponse getBalance(String uid) throws Exception {
        // POST with uid only; each call asks the server again because nothing is cached.
        BalanceResponse response = null;
        String url = getURL("app/user/getBalance");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BalanceResponse.class);
        }
        return response;
    }

    /**
     * 填写推荐码
     * @param uid
     * @param code
     * @return
     * @throws Exception
     */
    public BaseResponse doneInvite(String uid, String code) throws Exception {
        // code is sent under the key invitcode.
        BaseResponse response = null;
        String url = getURL("app/user/doneInvite");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("invitcode", code);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 获取账户列表
     * @param uid
     * @return
     * @throws Exception
     */
    public AccountListResponse getAccountList(String uid) throws Exception {
        // Posts uid and parses the reply as an AccountListResponse.
        AccountListResponse response = null;
        String url = getURL("app/user/getAccountList");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, AccountListResponse.class);
        }
        return response;
    }

    /**
     * 添加账户
     * @param uid
     * @param cardNo
     * @param bank
     * @param truename
     * @param type
     * @return
     * @throws Exception
     */
    public BaseResponse addAccount(String uid, String cardNo, String bank, int truename, String type) throws Exception {
        // Overload of the String version above: it uses the same path and keys, but truename is
        // put as an int.
        BaseResponse response = null;
        String url = getURL("app/user/addAccount");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("cardno", cardNo);
        params.put("bank", bank);
        params.put("truename", truename);
        params.put("type", type);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 修改用户信息
     * @param uid
     * @param nickName
     * @param phone
     * @param sex
     * @param birthday
     * @param headImg
     * @return
     * @throws Exception
     */
    public BaseResponse updateUserInfo(String uid, String nickName, String phone, String sex, String birthday, String headImg) throws Exception {
        // headImg travels as headimg. Every field is put, including null ones, so the caller
        // supplies all six values on each call.
        BaseResponse response = null;
        String url = getURL("app/user/updateUserInfo");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("nickName", nickName);
        params.put("phone", phone);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("headimg", headImg);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 提交审核
     * @param uid
     * @param tags
     * @param hotbody
     * @param feeling
     * @param sexual
     * @param video
     * @param pics
     * @param loveWord
     * @param coverImg
     * @return
     * @throws Exception
     */
    public BaseResponse apply(String uid, String tags, String hotbody, String feeling, String sexual, String video, String pics, String loveWord, String coverImg) throws Exception {
        // pics is sent under imageList and coverImg under coverPath. Unlike addArticle, no
        // getImagesParam conversion happens here, so the caller passes the image list already as a
        // single string.
        BaseResponse response = null;
        String url = getURL("app/user/apply");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("tags", tags);
        params.put("hotbody", hotbody);
        params.put("feeling", feeling);
        params.put("sexual", sexual);
        params.put("video", video);
        params.put("imageList", pics);
        params.put("loveword", loveWord);
        params.put("coverPath", coverImg);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 评价用户
     * @param uid
     * @param targetUid
     * @param star
     * @param content
     * @return
     * @throws Exception
     */
    public BaseResponse addEvaluate(String uid, String targetUid, int star, String content) throws Exception {
        // star is an int put as is; no range check happens here.
        BaseResponse response = null;
        String url = getURL("app/user/addEvaluate");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("targetUid", targetUid);
        params.put("star", star);
        params.put("content", content);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 获取评价列表
     * @param type
     * @param pageNo
     * @return
     * @throws Exception
     */
    public CommentResponse getEvaluateList(String type, int pageNo) throws Exception {
        // GET, filtered by type and paged by pageNo with Constants.PAGESIZE.
        CommentResponse response = null;
        String url = getURL("app/user/getEvaluateList");
        RequestParams params = getRequestParams();
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, CommentResponse.class);
        }
        return response;
    }

    /**
     * 获取评价列表
     * @param targetUid
     * @param pageNo
     * @return
     * @throws Exception
     */
    public CommentResponse getEvaluateListByUid(String targetUid, int pageNo) throws Exception {
        // Same response type as getEvaluateList, but targetUid is sent under the key uid.
        CommentResponse response = null;
        String url = getURL("app/user/getEvaluateListByUid");
        RequestParams params = getRequestParams();
        params.put("uid", targetUid);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, CommentResponse.class);
        }
        return response;
    }

    /**
     * 获取服务列表
     * @param targetUid
     * @param type
     * @return
     * @throws Exception
     */
    public ServiceListResponse getServiceList(String targetUid, String type) throws Exception {
        // targetUid also goes under uid here, with type as an extra filter.
        ServiceListResponse response = null;
        String url = getURL("app/user/getServiceList");
        RequestParams params = getRequestParams();
        params.put("uid", targetUid);
        params.put("type", type);
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, ServiceListResponse.class);
        }
        return response;
    }

    /**
     * 获取服务列表
     * @param targetUid
     * @return
     * @throws Exception
     */
    public ServiceListResponse getUserServiceList(String targetUid) throws Exception {
        // Same response type as getServiceList, but a different path and no type filter.
        ServiceListResponse response = null;
        String url = getURL("app/user/getUserServiceList");
        RequestParams params = getRequestParams();
        params.put("uid", targetUid);
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, ServiceListResponse.class);
        }
        return response;
    }

    /**
     * 添加服务
     * @param uid
     * @param title
     * @param loveBi
     * @param time
     * @param type
     * @param desc
     * @return
     * @throws Exception
     */
    public BaseResponse addServiceItem(String uid, String title, String loveBi, String time,
                                       String type, String desc) throws Exception {
        // loveBi travels under lovebi; time and desc are sent as plain strings.
        BaseResponse response = null;
        String url = getURL("app/user/addServiceItem");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("title", title);
        params.put("lovebi", loveBi);
        params.put("time", time);
        params.put("type", type);
        params.put("desc", desc);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 修改服务
     * @param id
     * @param uid
     * @param title
     * @param loveBi
     * @param time
     * @param type
     * @param desc
     * @return
     * @throws Exception
     */
    public BaseResponse editServiceItem(String id, String uid, String title, String loveBi, String time, String type,
                                         String desc) throws Exception {
        // Posts the same fields as addServiceItem plus id, under the same keys.
        BaseResponse response = null;
        String url = getURL("app/user/editServiceItem");
        RequestParams params = getRequestParams();
        params.put("id", id);
        params.put("uid", uid);
        params.put("title", title);
        params.put("lovebi", loveBi);
        params.put("time", time);
        params.put("type", type);
        params.put("desc", desc);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 删除服务
     * @param id
     * @return
     * @throws Exception
     */
    public BaseResponse deleteServiceItem(String id) throws Exception {
        // Only id is posted.
        BaseResponse response = null;
        String url = getURL("app/user/deleteServiceItem");
        RequestParams params = getRequestParams();
        params.put("id", id);
        String jsonString = httpManager.post(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 加入黑名单
     * @param uid
     * @param resid
     * @return
     * @throws Exception
     */
	public BaseResponse sendBlack(String uid, String resid) throws Exception {
        // Unlike most writes here, this uses GET; resid and uid are both sent as given.
        BaseResponse response = null;
        String url = getURL("app/user/sendBlack");
        RequestParams params = getRequestParams();
        params.put("resid", resid);
        params.put("uid", uid);
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

	/**
	 * 获取充值项目列表
	 * @return
	 * @throws Exception
	 */
    public ServiceListResponse getRechargeItems() throws Exception {
        // Parsed as a ServiceListResponse, the same type as the service lists, and fetched fresh
        // on each call.
        ServiceListResponse response = null;
        String url = getURL("app/sys/getRechargeItems");
        RequestParams params = getRequestParams();
        String jsonString = httpManager.get(url, params);
        if(!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, ServiceListResponse.class);
        }
        return response;
    }


	//====================圈子模块接口==============================================

    /**
     * 获取圈子类型列表
     *
     * @return
     */
    public CircleTypeListResponse getCircleTypeList(String type) throws Exception {
        // Network first with a fallback, keyed per type.
        CircleTypeListResponse response = null;
        String url = getURL("app/circle/getCircleTypeList");
        // The key joins the class name, an underscore and type: type "1" gives
        // "CircleTypeListResponse_1". A null type gives "CircleTypeListResponse_null", which never
        // collides with the bare-name key of the boolean overload.
        String cacheKey = CircleTypeListResponse.class.getSimpleName() + "_" + type;
        RequestParams params = getRequestParams();
        params.put("type", type);
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString, CircleTypeListResponse.class);
                // Only successful replies are stored. An empty body returns null without
                // consulting the cache.
                if (response != null && response.isSuccess()) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // The fallback is reached only through an exception; null comes back when no entry
            // exists for this type.
            if(response == null) {
                response = (CircleTypeListResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess()) {
                }
            }
        }
        return response;
    }
    /**
     * 获取圈子类型列表
     *
     * @return
     */
    public CircleTypeListResponse getCircleTypeList(boolean isRefresh) throws Exception {
        // Cache first under the bare class name. No type is sent, so this overload and the String
        // one keep separate entries.
        CircleTypeListResponse response = null;
        String url = getURL("app/circle/getCircleTypeList");
        String cacheKey = CircleTypeListResponse.class.getSimpleName();
        RequestParams params = getRequestParams();
        // patientId "0" is the one parameter this method adds to the base ones.
        params.put("patientId", "0");
        if(isRefresh) {
            CacheManager.clearCache(cacheKey);
        } else {
            response = (CircleTypeListResponse) CacheManager.readObject(cacheKey);
            // A stored successful list is returned without checking whether it is empty, unlike
            // getAdList.
            if (response != null && response.isSuccess() ) {
                return response;
            }
        }
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString, CircleTypeListResponse.class);
                if (response != null && response.isSuccess()) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // If a stored but unsuccessful copy was read above and the request throws, response is
            // not null, so that copy is returned unchanged.
            if(response == null) {
                response = (CircleTypeListResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess()) {
                }
            }
        }
        return response;
    }

    /**
     * 获取圈子推荐列表
     *
     * @param cid
     * @return
     */
    public ArticleRecommendResponse getArticleRecommendList(String cid, String rType) throws Exception {
        // The two-argument form passes isRefresh true, so its cache entry is cleared and the list
        // is always requested from the network.
        return getArticleRecommendList(cid, rType, true);
    }
    /**
     * 获取圈子推荐列表
     *
     * @param cid
     * @return
     */
    public ArticleRecommendResponse getArticleRecommendList(String cid, String rType, boolean isRefresh)
            throws Exception {
        // Asks for 20 random entries. With isRefresh false, the stored copy for this cid and rType
        // is served if it reports success.
        ArticleRecommendResponse response = null;
        String url = getURL("app/circle/getRandomRecommendList");
        RequestParams params = getRequestParams();
        params.put("cid", cid);
        params.put("rType", rType);
        params.put("randomNum", 20);
        // No separator comes between the class name and cid: cid "3" and rType "hot" give
        // "ArticleRecommendResponse3_hot".
        String cacheKey = ArticleRecommendResponse.class.getSimpleName() + cid + "_" + rType;
        if(isRefresh) {
            CacheManager.clearCache(cacheKey);
        } else {
            response = (ArticleRecommendResponse) CacheManager.readObject(cacheKey);
            if (response != null && response.isSuccess() ) {
                return response;
            }
        }
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString, ArticleRecommendResponse.class);
                if (response != null && response.isSuccess()) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            // As in the boolean getCircleTypeList, a rejected stored copy already in response is
            // returned if the request throws.
            if(response == null) {
                response = (ArticleRecommendResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess()) {
                }
            }
        }
        return response;
    }


    /**
     * 获取圈子帖子列表
     *
     * @param cid
     * @param pageNo 分页
     * @return
     */
    public ArticleListResponse getArticleList(String cid, int pageNo) throws Exception {
        // Paged and uncached: each page comes straight from the server, and exceptions reach the
        // caller.
        ArticleListResponse response = null;
        String url = getURL("app/circle/getArticleList");
        RequestParams params = getRequestParams();
        params.put("cid", cid);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, ArticleListResponse.class);
        }
        return response;
    }

    /**
     * 获取帖子内容
     *
     * @param aid
     * @return
     */
    public ArticleDetailResponse getArticleDetail(String aid) throws Exception {
        // Network first per article, keyed by aid: aid "42" gives "ArticleDetailResponse_42". An
        // article fetched once can still be returned when a later request for it throws.
        ArticleDetailResponse response = null;
        String url = getURL("app/circle/getArticleDetail");
        RequestParams params = getRequestParams();
        params.put("aid", aid);
        String cacheKey = ArticleDetailResponse.class.getSimpleName() + "_" + aid;
        try {
            String jsonString = httpManager.get(url, params);
            if (!TextUtils.isEmpty(jsonString)) {
                response = jsonToBean(jsonString, ArticleDetailResponse.class);
                if (response != null && response.isSuccess()) {
                    CacheManager.writeObject(response, cacheKey);
                }
            }
        } catch (Exception e) {
            if(response == null) {
                response = (ArticleDetailResponse) CacheManager.readObject(cacheKey);
                if (response != null && response.isSuccess()) {
                }
            }
        }
        return response;
    }

    /**
     * 获取评论回复列表
     *
     * @param cid
     * @param pageNo
     * @return
     */
    public GetReplyListResponse getReplyList(String cid, int pageNo) throws Exception {
        // cid is sent as is, with pageNo and Constants.PAGESIZE; nothing is cached.
        GetReplyListResponse response = null;
        String url = getURL("app/circle/getReplyList");
        RequestParams params = getRequestParams();
        params.put("cid", cid);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetReplyListResponse.class);
        }
        return response;
    }

    /**
     * 举报帖子
     *
     * @param uid
     * @param aid
     * @param content
     * @param type
     * @return
     */
    public BaseResponse supervise(String uid, String aid, String content, String type) throws Exception {
        // aid is sent under the key resid, with content and type posted beside it.
        BaseResponse response = null;
        String url = getURL("app/circle/supervise");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("resid", aid);
        params.put("content", content);
        params.put("type", type);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 关注
     *
     * @param targetUid
     * @return
     */
    public AttentionResponse attention(String targetUid) throws Exception {
        // uid is not an argument but is read from CommonUtils.getUserInfo().getId(); a null user
        // info would throw a NullPointerException before any request.
        AttentionResponse response = null;
        String url = getURL("app/user/attention");
        RequestParams params = getRequestParams();
        params.put("uid", CommonUtils.getUserInfo().getId());
        params.put("targetUid", targetUid);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, AttentionResponse.class);
        }
        return response;
    }

    /**
     * 获取礼物列表
     *
     * @param targetUid
     * @return
     */
    public GetGiftListResponse getGiftList(String targetUid, int pageNo) throws Exception {
        // targetUid goes under uid, paged by pageNo and Constants.PAGESIZE.
        GetGiftListResponse response = null;
        String url = getURL("app/user/getGiftList");
        RequestParams params = getRequestParams();
        params.put("uid", targetUid);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetGiftListResponse.class);
        }
        return response;
    }

    /**
     * 获取礼物列表
     *
     * @param targetUid
     * @return
     */
    public GetGiftListResponse getDetailGiftList(String targetUid) throws Exception {
        // Same path and key as getGiftList, but fixed to page 0 with 8 entries.
        GetGiftListResponse response = null;
        String url = getURL("app/user/getGiftList");
        RequestParams params = getRequestParams();
        params.put("uid", targetUid);
        params.put("pageNo", 0);
        params.put("pageSize", 8);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetGiftListResponse.class);
        }
        return response;
    }

    /**
     * 登出接口
     *
     * @return
     * @throws Exception
     */
    public BaseResponse logout() throws Exception {
        // GET with only the base parameters; this method clears nothing locally.
        BaseResponse response = null;
        String url = getURL("app/user/logout");
        RequestParams params = getRequestParams();
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 获取关注列表
     * @param uid
     * @param pageNo
     * @param pageSize
     * @return
     * @throws Exception
     */
    public AttentionListResponse getAttentionList(String uid, int pageNo, int pageSize) throws Exception {
        // pageNo and pageSize are turned into strings before put, and the caller chooses the page
        // size instead of Constants.PAGESIZE.
        AttentionListResponse response = null;
        String url = getURL("app/user/getAttentionList");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, AttentionListResponse.class);
        }
        return response;
    }

    /**
     * 获取七牛云token
     * @param bucketType
     * @return
     */
    public QinNiuTokenResponse getUploadToken(String bucketType) throws Exception {
        // bucketType is passed through as given. The token response is not cached, so each call
        // fetches a new one.
        QinNiuTokenResponse response = null;
        String url = getURL("app/sys/getUploadToken");
        RequestParams params = getRequestParams();
        params.put("bucketType", bucketType);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, QinNiuTokenResponse.class);
        }
        return response;
    }

    /**
     * 发表帖子
     * @param param
     * @return
     * @throws Exception
     */
    public BaseResponse addArticle(ArticleParam param) throws Exception {
       // Fields are copied from param one by one. imageList goes through getImagesParam before
       // sending, so the list returned by param.getImageList() is never put directly.
       BaseResponse response = null;
        String url = getURL("app/circle/addArticle");
        RequestParams params = getRequestParams();
        params.put("uid", param.getUid());
        params.put("cid", param.getCid());
        params.put("title", param.getTitle());
        params.put("content", param.getContent());
        params.put("video", param.getVideo());
        params.put("voice", param.getVoice());
        params.put("type", param.getType());
        params.put("coverPath", param.getCoverPath());
        params.put("imageList", getImagesParam(param.getImageList()));
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 打赏帖子
     * @param uid
     * @param resid
     * @param aid
     * @param lovebi
     * @return
     * @throws Exception
     */
    public BaseResponse reward(String uid, String resid, String aid, String lovebi) throws Exception {
        // resid and aid are both posted; lovebi is an amount string without checks.
        BaseResponse response = null;
        String url = getURL("app/circle/reward");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("resid", resid);
        params.put("aid", aid);
        params.put("lovebi", lovebi);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 打赏列表
     * @param aid
     * @param pageNo
     * @return
     * @throws Exception
     */
    public GetRewardListResponse getRewardList(String aid, int pageNo) throws Exception {
        // A paged read sent as POST, with pageNo and Constants.PAGESIZE.
        GetRewardListResponse response = null;
        String url = getURL("app/circle/getRewardList");
        RequestParams params = getRequestParams();
        params.put("aid", aid);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetRewardListResponse.class);
        }
        return response;
    }

    /**
     * 评论帖子
     * @param uid
     * @param id
     * @param content
     * @return
     * @throws Exception
     */
    public BaseResponse addComment(String uid, String id, String content) throws Exception {
        // id is sent under the key aid.
        BaseResponse response = null;
        String url = getURL("app/circle/addComment");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("aid", id);
        params.put("content", content);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 评论列表
     * @param aid
     * @param pageNo
     * @return
     * @throws Exception
     */
    public CommentListResponse getCommentList(String aid, int pageNo) throws Exception {
        // POST for a paged read keyed by aid.
        CommentListResponse response = null;
        String url = getURL("app/circle/getCommentList");
        RequestParams params = getRequestParams();
        params.put("aid", aid);
        params.put("pageNo", pageNo);
        params.put("pageSize", Constants.PAGESIZE);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, CommentListResponse.class);
        }
        return response;
    }

    /**
     * 评论回复
     * @param aid
     * @param uid
     * @param toUid
     * @param cid
     * @param content
     * @return
     * @throws Exception
     */
    public BaseResponse addReply(String aid, String uid, String toUid, String cid, String content) throws Exception {
        // Posts five ids and texts unchanged; toUid and cid go under their own names.
        BaseResponse response = null;
        String url = getURL("app/circle/addReply");
        RequestParams params = getRequestParams();
        params.put("aid", aid);
        params.put("uid", uid);
        params.put("toUid", toUid);
        params.put("cid", cid);
        params.put("content", content);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 下单
     * @param uid
     * @param targetUid
     * @param chatType
     * @param sid
     * @param lovebi
     * @param description
     * @return
     * @throws Exception
     */
    public BaseResponse sendOrder(String uid, String targetUid, int chatType, String sid, String lovebi, String description) throws Exception {
        // chatType is put as an int, while lovebi stays a string.
        BaseResponse response = null;
        String url = getURL("app/order/sendOrder");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("targetUid", targetUid);
        params.put("chatType", chatType);
        params.put("sid", sid);
        params.put("lovebi", lovebi);
        params.put("description", description);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 打赏
     * @param targetUid
     * @param giftId
     * @param quantity
     * @return
     * @throws Exception
     */
    public BaseResponse sendGift(String targetUid, String giftId, int quantity) throws Exception {
        // No uid is put here; only giftId, quantity and targetUid are added to the base
        // parameters.
        BaseResponse response = null;
        String url = getURL("app/user/sendGift");
        RequestParams params = getRequestParams();
        params.put("giftId", giftId);
        params.put("quantity", quantity);
        params.put("targetUid", targetUid);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 查询正在直播或预约订单
     * @param uid
     * @return
     * @throws Exception
     */
    public QueryLiveOrderResponse queryLiveOrder(String uid, int statu) throws Exception {
        // statu is put as an int, unlike getUserOrderList, which sends it as a string.
        QueryLiveOrderResponse response = null;
        String url = getURL("app/order/queryLiveOrder");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("statu", statu);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, QueryLiveOrderResponse.class);
        }
        return response;
    }

    /**
     * 接单
     * @param uid
     * @param orderId
     * @return
     * @throws Exception
     */
    public BaseResponse takeOrder(String uid, String orderId) throws Exception {
        // Posts uid and orderId as given.
        BaseResponse response = null;
        String url = getURL("app/order/takeOrder");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("orderId", orderId);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 取消订单
     * @param uid
     * @param orderId
     * @return
     * @throws Exception
     */
    public BaseResponse cancelOrder(String uid, String orderId) throws Exception {
        // The path is app/order/cancel, not a name matching the method.
        BaseResponse response = null;
        String url = getURL("app/order/cancel");
        RequestParams params = getRequestParams();
        params.put("uid", uid);
        params.put("orderId", orderId);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 完成订单
     * @param orderId
     * @return
     * @throws Exception
     */
    public BaseResponse finishOrder(String orderId) throws Exception {
        // Only orderId is posted.
        BaseResponse response = null;
        String url = getURL("app/order/finishOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 获取礼物列表
     *
     * @return
     */
    public GetGiftItemsResponse getGiftItems() throws Exception {
        // POST with no arguments, using a different path and response type from getGiftList.
        GetGiftItemsResponse response = null;
        String url = getURL("app/sys/getGiftItems");
        RequestParams params = getRequestParams();
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, GetGiftItemsResponse.class);
        }
        return response;
    }

    /**
     * 重新激活订单
     * @param orderId
     * @return
     * @throws Exception
     */
    public BaseResponse activeOrder(String orderId) throws Exception {
        // Only orderId is posted.
        BaseResponse response = null;
        String url = getURL("app/order/activeOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }
    /**
     * 查询当前用户下单接单状态
     * placeUid 下单用户id
     * takeUid 接单用户id
     */
    public OrderByUidResponse getOrderByUid(String placeUid, String takeUid) throws Exception {
        // GET with both ids sent as given, under placeUid and takeUid.
        OrderByUidResponse response = null;
        String url = getURL("app/order/getOrderByUid");
        RequestParams params = getRequestParams();
        params.put("placeUid", placeUid);
        params.put("takeUid", takeUid);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, OrderByUidResponse.class);
        }
        return response;
    }
    /**
     * 获取订单列表
     */
    public OrderListResponse getUserOrderList(String uid, String status, int pageNum, int pageSize) throws Exception{
        // status travels under statu as a string, and the paging values are converted with
        // String.valueOf.
        OrderListResponse response = null;
        String url = getURL("app/order/getUserOrderList");
        RequestParams params = getRequestParams();
        params.put("uid", uid);//用户uid
        params.put("statu", status);
        params.put("pageNo", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, OrderListResponse.class);
        }
        return response;
    }
    /**
     * Paged list of one user's articles; note that pageNo comes before userId here.
     */
    public ArticleListResponse getUserArticleList(int pageNo, String userId) throws Exception {
        ArticleListResponse response = null;
        String url = getURL("app/circle/getUserArticleList");
        RequestParams params = getRequestParams();
        // pageNo is put as a string, while Constants.PAGESIZE is put as is.
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", Constants.PAGESIZE);
        params.put("uid", userId);
        String jsonString = httpManager.get(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, ArticleListResponse.class);
        }
        return response;
    }

    /**
     * 获取问题列表
     *
     * @return
     */
    public QuestionResponse getFaqList() throws Exception {
        // POST with only the base parameters; the reply is parsed as a QuestionResponse.
        QuestionResponse response = null;
        String url = getURL("app/sys/getFaqList");
        RequestParams params = getRequestParams();
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, QuestionResponse.class);
        }
        return response;
    }

    /**
     * 意见反馈
     * @param content
     * @param qq
     * @return
     * @throws Exception
     */
    public BaseResponse feedback(String content, String qq) throws Exception {
        // content and qq are posted as given.
        BaseResponse response = null;
        String url = getURL("app/user/feedback");
        RequestParams params = getRequestParams();
        params.put("content", content);
        params.put("qq", qq);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }
    /**
     * 版本更新
     */
    public VersionResponse versionUpdate() throws Exception {
        // POST with only the base parameters; nothing version-specific is put here.
        VersionResponse response = null;
        String url = getURL("app/sys/versionUpdate");
        RequestParams params = getRequestParams();
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, VersionResponse.class);
        }
        return response;
    }

    /**
     * 修改用户手机号
     * @param oldPhone
     * @param newPhone
     * @param code
     * @return
     * @throws Exception
     */
    public BaseResponse updateUserPhone(String oldPhone, String newPhone, String code) throws Exception {
       // oldPhone, newPhone and code are posted together in one request.
       BaseResponse response = null;
        String url = getURL("app/user/updateUserPhone");
        RequestParams params = getRequestParams();
        params.put("oldPhone", oldPhone);
        params.put("newPhone", newPhone);
        params.put("code", code);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 修改帖子
     * @param articleParam
     * @return
     * @throws Exception
     */
    public BaseResponse updateArticle(ArticleParam articleParam) throws Exception {
        // Same fields as addArticle, except that id replaces uid.
        BaseResponse response = null;
        String url = getURL("app/circle/updateArticle");
        RequestParams params = getRequestParams();
        params.put("id", articleParam.getId());
        params.put("cid", articleParam.getCid());
        params.put("title", articleParam.getTitle());
        params.put("content", articleParam.getContent());
        params.put("video", articleParam.getVideo());
        params.put("voice", articleParam.getVoice());
        params.put("type", articleParam.getType());
        params.put("coverPath", articleParam.getCoverPath());
        // Uses the same getImagesParam conversion as addArticle, so both send imageList in one
        // form.
        params.put("imageList", getImagesParam(articleParam.getImageList()));
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }

    /**
     * 删除帖子
     * @param aid
     * @return
     * @throws Exception
     */
    public BaseResponse deleteArticle(String aid) throws Exception {
        // aid is sent under the key id.
        BaseResponse response = null;
        String url = getURL("app/circle/deleteArticle");
        RequestParams params = getRequestParams();
        params.put("id", aid);
        String jsonString = httpManager.post(url, params);
        if (!TextUtils.isEmpty(jsonString)) {
            response = jsonToBean(jsonString, BaseResponse.class);
        }
        return response;
    }
}
