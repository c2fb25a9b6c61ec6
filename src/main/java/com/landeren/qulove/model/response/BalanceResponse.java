/*
 * Response wrapper that adds a BalanceModel payload to the inherited BaseResponse fields.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class BalanceResponse extends BaseResponse {
    private BalanceModel data;

    public BalanceModel getData() {
        return data;
    }

    public void setData(BalanceModel data) {
        this.data = data;
    }

}
