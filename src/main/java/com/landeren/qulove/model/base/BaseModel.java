/*
 * Common Serializable parent for the response payloads, with one fixed serialVersionUID.
 */
package com.landeren.qulove.model.base;

import java.io.Serializable;

public abstract class BaseModel implements Serializable{
    private static final long serialVersionUID = 2085645529977627985L;
}
