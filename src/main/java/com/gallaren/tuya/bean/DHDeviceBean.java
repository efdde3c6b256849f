/*
 * Holds one device record as plain get/set properties and implements Serializable so the whole
 * object can be passed through Java serialization. In the equipment adapter, deviceAlias supplies
 * the row title (null shows "未命名"), acct supplies the serial-number text and deviceIconUrl
 * supplies the logo that Glide loads.
 */
package com.gallaren.tuya.bean;

import java.io.Serializable;

public class DHDeviceBean implements Serializable{

    private String acct;
    private String deviceAlias;
    private String deviceId;
    /**
     * online and productType are boxed Integers and may be null; unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer online;
    private Integer productType;
    private String deviceCategory;
    /**
     * Read for the logo only when the equipment adapter was built with type 1 and the value is
     * non-null.
     */
    private String deviceIconUrl;
    private String tuyaHomeId;
    private String tuyaHomeCode;

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }

    public void setDeviceIconUrl(String deviceIconUrl) {
        this.deviceIconUrl = deviceIconUrl;
    }

    public String getTuyaHomeId() {
        return tuyaHomeId;
    }

    public void setTuyaHomeId(String tuyaHomeId) {
        this.tuyaHomeId = tuyaHomeId;
    }

    public String getTuyaHomeCode() {
        return tuyaHomeCode;
    }

    public void setTuyaHomeCode(String tuyaHomeCode) {
        this.tuyaHomeCode = tuyaHomeCode;
    }
}
