/*
 * Response wrapper that carries a single CommentModel as data alongside the BaseResponse fields.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class CommentResponse extends BaseResponse {
    private CommentModel data;

    public CommentModel getData() {
        return data;
    }

    public void setData(CommentModel data) {
        this.data = data;
    }
}
