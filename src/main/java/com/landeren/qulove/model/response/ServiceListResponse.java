/*
 * A reply whose data is a list of ServiceModel entries, mapped as received with no filtering or
 * sorting.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class ServiceListResponse extends BaseResponse {

    private List<ServiceModel> data;

    public List<ServiceModel> getData() {
        return data;
    }

    public void setData(List<ServiceModel> data) {
        this.data = data;
    }

}
