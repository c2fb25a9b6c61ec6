/*
 * Response wrapper that adds an AttentionData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class AttentionResponse extends BaseResponse {
    private AttentionData data;

    public AttentionData getData() {
        return data;
    }

    public void setData(AttentionData data) {
        this.data = data;
    }

}
