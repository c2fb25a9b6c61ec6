/*
 * Holds an upload token and a bucket name. CommonUtils.getQiNiuDomain later builds the file
 * address from the key that an upload returns.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class QinNiuTokenModel extends BaseModel {

    private String token;
    private String bucket;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

}
