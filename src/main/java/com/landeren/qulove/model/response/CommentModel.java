/*
 * Wraps a list of EvaluateList entries; the setter keeps the given list and the getter returns it,
 * or null until it is set.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class CommentModel extends BaseModel {

    private List<EvaluateList> evaluateList;

    public List<EvaluateList> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<EvaluateList> evaluateList) {
        this.evaluateList = evaluateList;
    }

}
