/*
 * A reply whose data is the full ad list. CommonUtils.getAdList reads the cached copy and filters
 * it by ad type.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class GetAdListResponse extends BaseResponse {

    private List<AdData> data;

    public List<AdData> getData() {
        return data;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }

}
