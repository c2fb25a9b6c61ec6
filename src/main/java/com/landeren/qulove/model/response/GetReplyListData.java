/*
 * Wraps a list of ReplyItem entries under replyList. Nothing here sorts it, so the order stays as
 * received.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class GetReplyListData extends BaseModel {

    private List<ReplyItem> replyList;

    public List<ReplyItem> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyItem> replyList) {
        this.replyList = replyList;
    }

}
