/*
 * Carries one car listing: its name, model, colour and number, a time, two prices as text, a city
 * and trading place, expiry details, a mark, and the contact details of the user behind it. Most
 * fields have both a getter and a setter. nowContact, isFollowed, user_name and user_avatar can
 * only be written through this class.
 */
package com.dordavio.chaoshi.app.model;

public class CarInfo {
    private int id;
    private String carName;
    private String carModel;
    private String carColor;
    private String carNum;
    /**
     * A long, unlike the text fields around it, and it stays 0 when never set.
     */
    private long carTime;
    /**
     * Both prices are kept as strings, so any sum or comparison needs parsing by the caller. A
     * price that was never set reaches callers as null.
     */
    private String carGuidancePrice;
    private String carTransactionPrice;
    private String city;
    private String tradingAdress;
    /**
     * expiredDays is text while isExpired below is an int, so the two are read and compared in
     * different ways.
     */
    private String expiredDays;
    private String mark;
    private String nowContact;
    /**
     * isExpired, isFollowed and isOwns are ints rather than booleans, each 0 when unset. Nothing
     * here limits them to any range; they hold whatever the setters receive.
     */
    private int isExpired;
    private int isFollowed;
    private int isOwns;
    private String tencentyunAccount;
    /**
     * user_name and user_avatar keep underscores in their names, unlike the camel-case fields
     * above, and their setters keep the same spelling.
     */
    private String user_name;
    private String user_avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public long getCarTime() {
        return carTime;
    }

    public void setCarTime(long carTime) {
        this.carTime = carTime;
    }

    public String getCarGuidancePrice() {
        return carGuidancePrice;
    }

    public void setCarGuidancePrice(String carGuidancePrice) {
        this.carGuidancePrice = carGuidancePrice;
    }

    public String getCarTransactionPrice() {
        return carTransactionPrice;
    }

    public void setCarTransactionPrice(String carTransactionPrice) {
        this.carTransactionPrice = carTransactionPrice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTradingAdress() {
        return tradingAdress;
    }

    public void setTradingAdress(String tradingAdress) {
        this.tradingAdress = tradingAdress;
    }

    public String getExpiredDays() {
        return expiredDays;
    }

    public void setExpiredDays(String expiredDays) {
        this.expiredDays = expiredDays;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNowContact(String nowContact) {
        this.nowContact = nowContact;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsOwns() {
        return isOwns;
    }

    public void setIsOwns(int isOwns) {
        this.isOwns = isOwns;
    }

    public String getTencentyunAccount() {
        return tencentyunAccount;
    }

    public void setTencentyunAccount(String tencentyunAccount) {
        this.tencentyunAccount = tencentyunAccount;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
