/*
 * Response wrapper that adds a WorkstatuData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class WorkstatuResponse extends BaseResponse {
    private WorkstatuData data;

    public WorkstatuData getData() {
        return data;
    }

    public void setData(WorkstatuData data) {
        this.data = data;
    }

}
