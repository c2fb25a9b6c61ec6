/*
 * Wraps the CommentItem list of a page of comments; getCommentList returns the stored list itself,
 * or null if it was never set.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class CommentListData extends BaseModel {

    private List<CommentItem> commentList;

    public List<CommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentItem> commentList) {
        this.commentList = commentList;
    }

}
