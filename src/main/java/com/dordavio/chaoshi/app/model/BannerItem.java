/*
 * Carries one banner entry as plain fields: a numeric id, a name, an image address and a link
 * address. Each is read and written through its matching getter and setter, with no checks.
 */
package com.dordavio.chaoshi.app.model;

public class BannerItem {
    private int id;
    private String name;
    private String image;
    private String url;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
