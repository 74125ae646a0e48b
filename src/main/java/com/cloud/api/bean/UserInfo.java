/*
 * User profile with identity, contact details, password state, roles, tags and a plate. Most
 * profile fields can be changed through setters. clone delegates to super.clone(), so the copy is
 * whatever that call produces.
 */
package com.cloud.api.bean;

public class UserInfo extends BaseBean implements Cloneable {
    private Long userId;
    private Integer userType;
    private String userName;
    private String nickName;
    private String avatarUrl;
    private String phone;
    private Integer gender;
    private String birthday;
    private String password;
    private Integer passwordType;
    private Integer hasSetPassword;
    /**
     * This is a primitive boolean, so an absent value reads as false.
     */
    private boolean firstLogin;
    /**
     * roleTypes and tags are single strings with no parsing here, so any list format inside them
     * is left to the caller.
     */
    private String roleTypes;
    private String tags;
    private PlateInfo plateInfo;

    public Long getUserId() {
        return userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(Integer passwordType) {
        this.passwordType = passwordType;
    }

    public Integer getHasSetPassword() {
        return hasSetPassword;
    }

    public void setHasSetPassword(Integer hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public String getRoleTypes() {
        return roleTypes;
    }

    public String getTags() {
        return tags;
    }

    public PlateInfo getPlateInfo() {
        return plateInfo;
    }

    public void setPlateInfo(PlateInfo plateInfo) {
        // Stores the reference it is given, so later changes to that PlateInfo show through this
        // user.
        this.plateInfo = plateInfo;
    }

    /**
     * Null-safe check that is true only when hasSetPassword is exactly 1. For example, null, 0 and
     * 2 all give false.
     */
    public boolean isSetPassword() {
        return hasSetPassword != null && hasSetPassword == 1;
    }

    /**
     * Makes clone public so code outside the class can copy a user. CloneNotSupportedException
     * stays declared, so callers must catch or rethrow it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
