/*
 * Account record with an id, an int type and a card number, all read and written through plain
 * getters and setters without validation.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class AccountModel extends BaseModel {

    private String id;
    private int type;
    /**
     * Kept as text, so any leading zeros in the number are preserved.
     */
    private String cardno;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

}
