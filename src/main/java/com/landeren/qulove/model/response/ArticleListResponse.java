/*
 * Server reply whose data is an ArticleListData page, together with the status fields of
 * BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class ArticleListResponse extends BaseResponse {

    private ArticleListData data;

    public ArticleListData getData() {
        return data;
    }

    public void setData(ArticleListData data) {
        this.data = data;
    }

}
