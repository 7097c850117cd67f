/*
 * Carries one car model: its id and name, brand and series ids, a model string, a title flag, a
 * price and a type code.
 */
package com.dordavio.chaoshi.app.model;

public class CarModel {
    private int id;
    private String name;
    /**
     * brandId and seriesId have setters only, so values stored here cannot be read back through
     * this class.
     */
    private int brandId;
    private int seriesId;
    private String modelString;
    /**
     * A boolean read through getTitle, false when unset.
     */
    private boolean title;
    /**
     * The price is a double, so decimal amounts may round when printed or summed.
     */
    private double price;
    private int type;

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

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getModelString() {
        return modelString;
    }

    public void setModelString(String modelString) {
        this.modelString = modelString;
    }

    public boolean getTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
