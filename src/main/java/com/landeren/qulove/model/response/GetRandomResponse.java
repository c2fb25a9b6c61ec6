/*
 * Response wrapper that adds a GetRandomData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class GetRandomResponse extends BaseResponse {
    private GetRandomData data;

    public GetRandomData getData() {
        return data;
    }

    public void setData(GetRandomData data) {
        this.data = data;
    }

}
