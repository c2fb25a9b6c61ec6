/*
 * Response wrapper that adds a GetGiftListData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetGiftListResponse extends BaseResponse {

    private GetGiftListData data;

    public GetGiftListData getData() {
        return data;
    }

    public void setData(GetGiftListData data) {
        this.data = data;
    }
}
