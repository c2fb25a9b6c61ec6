/*
 * Server reply carrying one ArticleDetailData in data, together with the status and page fields of
 * BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class ArticleDetailResponse extends BaseResponse {

    private ArticleDetailData data;

    public ArticleDetailData getData() {
        return data;
    }

    public void setData(ArticleDetailData data) {
        this.data = data;
    }

}
