/*
 * A reply whose data is a list of ConfigData rows. The list is kept in the order received, with no
 * filtering.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class ConfigResponse extends BaseResponse {

    private List<ConfigData> data;

    public List<ConfigData> getData() {
        return data;
    }

    public void setData(List<ConfigData> data) {
        this.data = data;
    }

}
