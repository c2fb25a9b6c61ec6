/*
 * Paged payload that pairs a list of User entries with a pageCount.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class AttentionListModel extends BaseModel {

    private List<User> attentionList;
    /**
     * As an int, pageCount reads 0 when absent, so zero pages cannot be told apart from a missing
     * value.
     */
    private int pageCount;

    public List<User> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<User> attentionList) {
        this.attentionList = attentionList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

}
