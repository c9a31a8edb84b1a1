// Stand-in for the AMap location SDK (com.amap.api.location), a device service: a fix as the app reads it.
package com.amap.api.location;

public class AMapLocation {

    private double latitude;
    private double longitude;
    private String address = "";
    private String poiName = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        // Unlike the AMap SDK, which reports the place name separately, this stub copies the
        // address into the POI name.
        this.poiName = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
