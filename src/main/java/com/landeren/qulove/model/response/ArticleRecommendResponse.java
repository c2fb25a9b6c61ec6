/*
 * Response wrapper that adds an ArticleRecommendData payload to the BaseResponse fields; data
 * stays null until set.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class ArticleRecommendResponse extends BaseResponse {
    private ArticleRecommendData data;

    public ArticleRecommendData getData() {
        return data;
    }

    public void setData(ArticleRecommendData data) {
        this.data = data;
    }
}
