/*
 * Payload holding a list of User entries. The setter stores the given list reference and the
 * getter returns it as-is, without copying.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class GetRandomData extends BaseModel {

    private List<User> randomUserList;

    public List<User> getRandomUserList() {
        return randomUserList;
    }

    public void setRandomUserList(List<User> randomUserList) {
        this.randomUserList = randomUserList;
    }

}
