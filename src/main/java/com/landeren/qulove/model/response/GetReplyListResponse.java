/*
 * Response wrapper that adds a GetReplyListData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetReplyListResponse extends BaseResponse {
    private GetReplyListData data;

    public GetReplyListData getData() {
        return data;
    }

    public void setData(GetReplyListData data) {
        this.data = data;
    }
}
