/*
 * Carries one brand as plain fields: its id and name, a logo address, a local resource id, a type
 * code, an azString and an isRepead flag. Each is read and written through its own getter and
 * setter, with no validation.
 */
package com.dordavio.chaoshi.app.model;

import java.io.Serializable;

/** Serializable so that AreaCache can keep it. */
public class BrandItem implements Serializable {
    private int id;
    private String name;
    private String logoUrl;
    /**
     * An int resource id that is 0 until set, since Java zeroes unset int fields.
     */
    private int localResourceId;
    private int type;
    private String azString;
    /**
     * Starts false and is read through getIsRepead rather than isIsRepead, so anything reading it
     * by accessor name must use that spelling.
     */
    private boolean isRepead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getLocalResourceId() {
        return localResourceId;
    }

    public void setLocalResourceId(int localResourceId) {
        this.localResourceId = localResourceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
