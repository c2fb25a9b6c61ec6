/*
 * Response wrapper that adds a QinNiuTokenModel payload to the fields inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class QinNiuTokenResponse extends BaseResponse {

    private QinNiuTokenModel data;

    public QinNiuTokenModel getData() {
        return data;
    }

    public void setData(QinNiuTokenModel data) {
        this.data = data;
    }

}
