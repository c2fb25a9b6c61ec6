/*
 * Payload holding a list of Article items, made serializable through BaseModel.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

public class ArticleRecommendData extends BaseModel {
    /**
     * The field is spelled recommnedList, and any name-based mapping looks for exactly that
     * spelling.
     */
    private List<Article> recommnedList;

    public List<Article> getRecommnedList() {
        return recommnedList;
    }

    public void setRecommnedList(List<Article> recommnedList) {
        this.recommnedList = recommnedList;
    }
}
