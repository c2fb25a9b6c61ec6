/*
 * Response wrapper whose data is a bare list of CircleType entries rather than a nested payload
 * object.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class CircleTypeListResponse extends BaseResponse {
    private List<CircleType> data;

    public List<CircleType> getData() {
        return data;
    }

    public void setData(List<CircleType> data) {
        this.data = data;
    }
}
