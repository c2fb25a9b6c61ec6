/*
 * Holds one option row. CommonUtils.getConfigData builds these from the local config table,
 * copying every stored field except checkFlag, and returns the rows of one type sorted by
 * orderNum.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * A config row (options such as tags, body, feeling); type says which list it belongs to. checkFlag is local selection state.
 */
public class ConfigData extends BaseModel {

    private String id;
    private int type;
    /**
     * An int code stored and copied as is; nothing here filters rows on it.
     */
    private int valid;
    private String configCode;
    private String configName;
    private String configValue;
    private String description;
    /**
     * This is the sort key: getConfigData returns rows in ascending orderNum, and getConfigName
     * keeps that same order.
     */
    private int orderNum;
    /**
     * It is never read from the stored row, so every bean fresh from getConfigData starts false
     * and only setCheckFlag changes it.
     */
    private boolean checkFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

}
