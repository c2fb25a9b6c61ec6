/*
 * Response wrapper that adds a GetRankData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetRankListResponse extends BaseResponse {
    private GetRankData data;

    public GetRankData getData() {
        return data;
    }

    public void setData(GetRankData data) {
        this.data = data;
    }

}
