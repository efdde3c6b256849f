/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): one dp as a panel sends or gets it: code and value. */
package com.tuya.smart.androiddefaultpanelbase.bean;

public class PanelCommandBean {
    private String code;
    private Object value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
