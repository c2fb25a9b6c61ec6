/*
 * Holds a lovebi string and, unlike most payloads here, does not extend BaseModel.
 */
package com.landeren.qulove.model.response;

public class CheckInData {

    private String lovebi;

    public String getLovebi() {
        return lovebi;
    }

    public void setLovebi(String lovebi) {
        this.lovebi = lovebi;
    }

}
