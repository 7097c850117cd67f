/*
 * Carries one car source entry: an id, a name, an image address, a colour and a location, a long
 * time, and the guidance price, transaction price and offer as text. It also holds int fields for
 * expiry, self support and a local resource id. The fields use snake_case names, and their
 * accessors keep the underscores, as in getGuidance_price.
 */
package com.dordavio.chaoshi.app.model;

public class CarSource {
    private int id;
    private String name;
    private String img;
    private String color;
    private String location;
    /**
     * time is a long and starts at 0; no unit is set or checked here.
     */
    private long time;
    private String guidance_price;
    private String transaction_price;
    private String offer;
    /**
     * is_expired and self_support are ints, 0 when unset. Nothing here limits them to 0 or 1.
     */
    private int is_expired;
    private int self_support;
    /**
     * Has a getter but no setter, so it keeps 0 unless something writes the field directly.
     */
    private int local_resource_id;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGuidance_price() {
        return guidance_price;
    }

    public void setGuidance_price(String guidance_price) {
        this.guidance_price = guidance_price;
    }

    public String getTransaction_price() {
        return transaction_price;
    }

    public void setTransaction_price(String transaction_price) {
        this.transaction_price = transaction_price;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public int getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(int is_expired) {
        this.is_expired = is_expired;
    }

    public int getSelf_support() {
        return self_support;
    }

    public void setSelf_support(int self_support) {
        this.self_support = self_support;
    }

    public int getLocal_resource_id() {
        return local_resource_id;
    }
}
