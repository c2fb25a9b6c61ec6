/*
 * Payload carrying one integer attentionFlag. Because the field is a primitive int, it reads 0
 * when never set.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class AttentionData extends BaseModel {
    private int attentionFlag;

    public int getAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(int attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

}
