/*
 * Carries one recommended item: a text id, a numeric sale id, a name, an image address, a price
 * and a market price as text, and a discount as a double.
 */
package com.dordavio.chaoshi.app.model;

public class RecommendItem {
    private String id;
    private int saleId;
    private String name;
    private String image;
    /**
     * The prices are strings, so callers parse them before any arithmetic. marketPrice has a
     * setter but no getter here.
     */
    private String price;
    private String marketPrice;
    /**
     * discount is a double, 0.0 when unset.
     */
    private double discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSaleId() {
        return saleId;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
