/*
 * Carries one area record: its id and name, an area type, a parent id, an azString and an isRepead
 * flag. Every field has a setter, and all but the area type have a getter.
 */
package com.dordavio.chaoshi.app.model;

import java.io.Serializable;

/** Serializable so that AreaCache can keep it. */
public class City implements Serializable {
    private int areaId;
    private String areaName;
    /**
     * areaType has a setter only, so it can be stored but not read back through this class.
     */
    private int areaType;
    private int parentId;
    private String azString;
    /**
     * False until set, and read through getIsRepead.
     */
    private boolean isRepead;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getAzString() {
        return azString;
    }

    public void setAzString(String azString) {
        this.azString = azString;
    }

    public boolean getIsRepead() {
        return isRepead;
    }

    public void setIsRepead(boolean isRepead) {
        this.isRepead = isRepead;
    }
}
