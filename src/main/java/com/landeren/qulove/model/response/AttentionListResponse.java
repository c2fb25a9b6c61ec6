/*
 * Response wrapper whose data field carries an AttentionListModel on top of the BaseResponse
 * fields.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class AttentionListResponse extends BaseResponse {
    private AttentionListModel data;

    public AttentionListModel getData() {
        return data;
    }

    public void setData(AttentionListModel data) {
        this.data = data;
    }

}
