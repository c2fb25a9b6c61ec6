/*
 * Server reply whose data is a list of AccountModel, alongside the success flag and page fields
 * inherited from BaseResponse.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

import java.util.List;

public class AccountListResponse extends BaseResponse {

    private List<AccountModel> data;

    public List<AccountModel> getData() {
        return data;
    }

    public void setData(List<AccountModel> data) {
        this.data = data;
    }

}
