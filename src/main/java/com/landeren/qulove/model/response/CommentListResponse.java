/*
 * Response wrapper that adds a CommentListData payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class CommentListResponse extends BaseResponse {
    private CommentListData data;

    public CommentListData getData() {
        return data;
    }

    public void setData(CommentListData data) {
        this.data = data;
    }
}
