/*
 * Payload holding a single lovebi value, kept as a String rather than a number.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class BalanceModel extends BaseModel {

    private String lovebi;

    public String getLovebi() {
        return lovebi;
    }

    public void setLovebi(String lovebi) {
        this.lovebi = lovebi;
    }

}
