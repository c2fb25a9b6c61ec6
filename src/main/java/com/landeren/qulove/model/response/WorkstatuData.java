/*
 * Payload carrying one int workstatu, which reads 0 when the field was never set.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

public class WorkstatuData extends BaseModel {

    private int workstatu;

    public int getWorkstatu() {
        return workstatu;
    }

    public void setWorkstatu(int workstatu) {
        this.workstatu = workstatu;
    }

}
