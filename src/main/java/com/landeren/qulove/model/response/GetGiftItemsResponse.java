/*
 * Response wrapper whose data is a plain list of GiftItem entries, with no nesting object between.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class GetGiftItemsResponse extends BaseResponse {
    private List<GiftItem> data;

    public List<GiftItem> getData() {
        return data;
    }

    public void setData(List<GiftItem> data) {
        this.data = data;
    }
}
