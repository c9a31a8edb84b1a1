/*
 * Serializable delivery address record with plain getters and setters and no logic; being
 * Serializable lets it travel in an Intent or Bundle. Contact details, location text and
 * coordinates are held as separate fields, so each screen combines them as it needs.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 用户的收货地址
 */
public class AddressItemBean implements Serializable {

    private String addressId;
    /** 联系人 */
    private String name;
    /** 1 先生，2 女士 */
    private String sex;
    /**
     * The contact phone for this address, distinct from phoneAccount.
     */
    private String phone;
    /** 账号手机号 */
    private String phoneAccount;
    /** 定位的地点名称 */
    private String lbsName;
    /** 门牌号 */
    private String houseNum;
    /**
     * Free-text address, kept apart from the located place name, the house number and the
     * province, city and area parts.
     */
    private String address;
    private String provinceName;
    private String city;
    private String areaName;
    /**
     * Coordinates are primitive doubles, so an unset value reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Distance is a String, so callers must parse it before any arithmetic.
     */
    private String distance;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneAccount() {
        return phoneAccount;
    }

    public void setPhoneAccount(String phoneAccount) {
        this.phoneAccount = phoneAccount;
    }

    public String getLbsName() {
        return lbsName;
    }

    public void setLbsName(String lbsName) {
        this.lbsName = lbsName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
