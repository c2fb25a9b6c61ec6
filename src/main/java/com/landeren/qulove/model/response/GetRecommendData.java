/*
 * Payload grouping four separate User lists (newest, active, charm and wealth) that arrive
 * together in one response. Each list is set and read independently, any of them may be null if
 * never set, and nothing stops a user from appearing in more than one list.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class GetRecommendData extends BaseModel {

    private List<User> newestList;
    private List<User> activeList;
    private List<User> charmList;
    private List<User> wealthList;

    public List<User> getNewestList() {
        return newestList;
    }

    public void setNewestList(List<User> newestList) {
        this.newestList = newestList;
    }

    public List<User> getActiveList() {
        return activeList;
    }

    public void setActiveList(List<User> activeList) {
        this.activeList = activeList;
    }

    public List<User> getCharmList() {
        return charmList;
    }

    public void setCharmList(List<User> charmList) {
        this.charmList = charmList;
    }

    public List<User> getWealthList() {
        return wealthList;
    }

    public void setWealthList(List<User> wealthList) {
        this.wealthList = wealthList;
    }

}
