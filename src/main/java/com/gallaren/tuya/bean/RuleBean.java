package com.gallaren.tuya.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One rule of a device: a condition or a task of a scene. getDeviceRule gives its id, name and
 * category; the screen that picks it adds the device's acct and icon. A saved scene keeps it as
 * {acct, category, name, iconUrl, ruleId}, so the id is read back from "ruleId" too.
 */
public class RuleBean {
    @JSONField(alternateNames = "ruleId")
    private String id;
    private String name;
    private String category;
    private String acct;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
