/*
 * Server reply whose data is a CheckInData, together with the status fields of BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class CheckInResponse extends BaseResponse {

    private CheckInData data;

    public CheckInData getData() {
        return data;
    }

    public void setData(CheckInData data) {
        this.data = data;
    }

}
