/*
 * Plain holder for a page of Article items and the paging numbers that come with it.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

import java.util.List;

/**
 * One page of articles with the page size and the total count.
 */
public class ArticleListData extends BaseModel {

    private List<Article> articleList;
    private int pageSize;
    /**
     * Counts all articles, not just this page: with pageSize 10 and total 25 there are three
     * pages.
     */
    private int total;

    public List<Article> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
