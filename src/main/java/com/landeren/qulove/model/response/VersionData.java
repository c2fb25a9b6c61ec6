/*
 * Describes the newest app version: an update type, the version name, andPath, and a description
 * text shown as is.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseModel;

/**
 * type is the update type UpdateManager takes; version is the version name.
 */
public class VersionData extends BaseModel {

    private int type;
    private String version;
    private String andPath;
    private String description;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAndPath() {
        return andPath;
    }

    public void setAndPath(String andPath) {
        this.andPath = andPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
