package com.landeren.qulove.model.base;

import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;

import java.io.Serializable;

/**
 * What every reply of the server carries: the success flag, the server's message and, for lists,
 * the page fields (pageNo is the page the reply holds, counted from 0). Subclasses add data.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String resultMsg;
    private int pageNo;
    private int pageSize;
    private int total;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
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

    /** Lets the list pull up for the next page while pages after this one remain. */
    public void doPageInfo(PullToRefreshBase<?> refreshView) {
        refreshView.setMode((pageNo + 1) * pageSize < total ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

}
