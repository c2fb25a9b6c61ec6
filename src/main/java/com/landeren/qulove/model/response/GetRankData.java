/*
 * Payload holding the rankList of User entries. The getter returns the stored list itself, not a
 * copy.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class GetRankData extends BaseModel {

    private List<User> rankList;

    public List<User> getRankList() {
        return rankList;
    }

    public void setRankList(List<User> rankList) {
        this.rankList = rankList;
    }

}
