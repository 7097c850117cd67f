/*
 * Carries one notice: a numeric id, a name, a long date and a link address, with plain getters and
 * setters.
 */
package com.dordavio.chaoshi.app.model;

public class NoticeItem {
    private int id;
    private String name;
    /**
     * date is a long, 0 when never set; no unit is fixed here.
     */
    private long date;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
