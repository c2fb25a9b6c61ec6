package com.landeren.qulove.service;

import android.content.Context;

import com.landeren.qulove.BuildConfig;
import com.landeren.qulove.common.Constants;
import com.sd.core.common.CacheManager;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.network.http.HttpManager;
import com.sd.core.network.okhttp.RequestParams;

import java.util.List;

/**
 * Base of the HTTP actions: the shared HttpManager, URLs under the server base, request params
 * that carry the stored access token, and JSON mapping.
 */
public class BaseAction {

    /**
     * System property holding the server base, ending with a slash like the Constants URLs.
     */
    public static final String SERVER_PROPERTY = "qulove.server";

    protected Context mContext;
    protected HttpManager httpManager;

    public BaseAction(Context context) {
        this.mContext = context;
        this.httpManager = HttpManager.getInstance();
        if (!CacheManager.isInit()) {
            CacheManager.init(context);
        }
    }

    /**
     * The server base from the qulove.server property; without it DOMAIN for ENVIRONMENT 1
     * (release) and DEV otherwise.
     */
    protected String getURL(String path) {
        String server = System.getProperty(SERVER_PROPERTY,
                BuildConfig.ENVIRONMENT == 1 ? Constants.DOMAIN : Constants.DEV);
        return server + path;
    }

    /**
     * New params holding the access_token that login stored (none before login).
     */
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("access_token", (String) CacheManager.readObject("access_token"));
        return params;
    }

    protected <T> T jsonToBean(String json, Class<T> cls) {
        return JsonMananger.jsonToBean(json, cls);
    }

    /**
     * The image URLs joined with commas, the form apply takes as is; null for no list.
     */
    protected String getImagesParam(List<String> images) {
        if (images == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String image : images) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(image);
        }
        return sb.toString();
    }
}
