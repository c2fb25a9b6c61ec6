/*
 * Payload wrapping a list of RewardItem entries, where each entry pairs a lovebi string with a
 * User.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class GetRewardListData extends BaseModel {

    private List<RewardItem> rewardList;

    public List<RewardItem> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<RewardItem> rewardList) {
        this.rewardList = rewardList;
    }
}
