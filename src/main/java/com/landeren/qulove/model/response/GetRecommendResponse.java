/*
 * Response wrapper that adds a GetRecommendData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetRecommendResponse extends BaseResponse {

    private GetRecommendData data;

    public GetRecommendData getData() {
        return data;
    }

    public void setData(GetRecommendData data) {
        this.data = data;
    }
}
