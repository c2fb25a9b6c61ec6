/*
 * Response wrapper whose data field carries a GetRewardListData payload on top of the BaseResponse
 * fields.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetRewardListResponse extends BaseResponse {
    private GetRewardListData data;

    public GetRewardListData getData() {
        return data;
    }

    public void setData(GetRewardListData data) {
        this.data = data;
    }

}
