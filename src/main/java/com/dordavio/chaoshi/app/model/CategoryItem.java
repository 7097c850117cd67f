/*
 * Carries one category: a text id, a name, an image address and a local resource id, all with
 * plain getters and setters.
 */
package com.dordavio.chaoshi.app.model;

public class CategoryItem {
    /**
     * The id is a String here, not an int as in the other items, so it is compared with equals
     * rather than ==.
     */
    private String id;
    private String name;
    private String image;
    private int localResourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLocalResourceId() {
        return localResourceId;
    }

    public void setLocalResourceId(int localResourceId) {
        this.localResourceId = localResourceId;
    }
}
