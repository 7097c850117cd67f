/*
 * Carries the signed-in user's profile. It holds identity and contact fields, an api token,
 * company details, an area, a verification level and role states, specs, linked account
 * identifiers, and a tencentyunAccount with its signature and login state. Every field is a
 * String, including ids, flags and times, so callers parse or compare text. roleOneId, roleTwoId
 * and mobileIdentifier have setters only.
 */
package com.dordavio.chaoshi.app.model;

/**
 * The signed-in user and their company. Role one is the personal verification, role two the dealer one.
 */
public class UserInfo {
    /**
     * userId is text, not a number, so comparisons use equals. An unset value is null rather than
     * 0.
     */
    private String userId;
    private String name;
    private String mobile;
    private String avatar;
    /**
     * hasPassword is a string, not a boolean. Its values come from whoever calls the setter and
     * are not checked here.
     */
    private String hasPassword;
    /**
     * apiToken is held as plain text in this object, so anything that logs or serialises a
     * UserInfo carries the token with it.
     */
    private String apiToken;
    private String company;
    private String companyAddress;
    private String companyNatureId;
    /**
     * companyNatureId and companyNatureName are set separately, so nothing here keeps the name in
     * step with the id.
     */
    private String companyNatureName;
    /**
     * areaId and areaName follow the same pattern: two independent strings with no link checked
     * between them.
     */
    private String areaId;
    private String areaName;
    /**
     * authenticationLevel is text, and any ordering of levels is left to callers.
     */
    private String authenticationLevel;
    /**
     * roleOneId and roleTwoId can be set but have no getter. Their status fields below are both
     * settable and readable.
     */
    private String roleOneId;
    private String roleOneStatus;
    private String roleTwoId;
    private String roleTwoStatus;
    /**
     * specIds and specNames are each one string, so several specs, if present, share one field in
     * whatever form the setter receives.
     */
    private String specIds;
    private String specNames;
    private String qq;
    private String wechat;
    /**
     * The three identifier fields sit beside qq and wechat. mobileIdentifier has only a setter.
     */
    private String qqIdentifier;
    private String wechatIdentifier;
    private String mobileIdentifier;
    /**
     * idCardNum holds a personal id number as plain text for the life of this object.
     */
    private String idCardNum;
    private String tencentyunAccount;
    /**
     * userSign and userSignExpiredTime are both strings, so an expiry check must parse the time
     * first.
     */
    private String userSign;
    private String userSignExpiredTime;
    /**
     * The login state is a string too, and nothing here restricts its values.
     */
    private String tencentIMLoginState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyNatureId() {
        return companyNatureId;
    }

    public void setCompanyNatureId(String companyNatureId) {
        this.companyNatureId = companyNatureId;
    }

    public String getCompanyNatureName() {
        return companyNatureName;
    }

    public void setCompanyNatureName(String companyNatureName) {
        this.companyNatureName = companyNatureName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAuthenticationLevel() {
        return authenticationLevel;
    }

    public void setAuthenticationLevel(String authenticationLevel) {
        this.authenticationLevel = authenticationLevel;
    }

    public void setRoleOneId(String roleOneId) {
        this.roleOneId = roleOneId;
    }

    public String getRoleOneStatus() {
        return roleOneStatus;
    }

    public void setRoleOneStatus(String roleOneStatus) {
        this.roleOneStatus = roleOneStatus;
    }

    public void setRoleTwoId(String roleTwoId) {
        this.roleTwoId = roleTwoId;
    }

    public String getRoleTwoStatus() {
        return roleTwoStatus;
    }

    public void setRoleTwoStatus(String roleTwoStatus) {
        this.roleTwoStatus = roleTwoStatus;
    }

    public String getSpecIds() {
        return specIds;
    }

    public void setSpecIds(String specIds) {
        this.specIds = specIds;
    }

    public String getSpecNames() {
        return specNames;
    }

    public void setSpecNames(String specNames) {
        this.specNames = specNames;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQqIdentifier() {
        return qqIdentifier;
    }

    public void setQqIdentifier(String qqIdentifier) {
        this.qqIdentifier = qqIdentifier;
    }

    public String getWechatIdentifier() {
        return wechatIdentifier;
    }

    public void setWechatIdentifier(String wechatIdentifier) {
        this.wechatIdentifier = wechatIdentifier;
    }

    public void setMobileIdentifier(String mobileIdentifier) {
        this.mobileIdentifier = mobileIdentifier;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getTencentyunAccount() {
        return tencentyunAccount;
    }

    public void setTencentyunAccount(String tencentyunAccount) {
        this.tencentyunAccount = tencentyunAccount;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getUserSignExpiredTime() {
        return userSignExpiredTime;
    }

    public void setUserSignExpiredTime(String userSignExpiredTime) {
        this.userSignExpiredTime = userSignExpiredTime;
    }

    public String getTencentIMLoginState() {
        return tencentIMLoginState;
    }

    public void setTencentIMLoginState(String tencentIMLoginState) {
        this.tencentIMLoginState = tencentIMLoginState;
    }
}
