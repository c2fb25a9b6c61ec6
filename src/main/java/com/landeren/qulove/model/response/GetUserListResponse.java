/*
 * Response wrapper that adds a GetUserListData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetUserListResponse extends BaseResponse {

    private GetUserListData data;

    public GetUserListData getData() {
        return data;
    }

    public void setData(GetUserListData data) {
        this.data = data;
    }
}
