/* Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): one data point (dp) of a panel: its schema and its value (dps). */
package com.tuya.smart.androiddefaultpanel.bean;

import java.io.Serializable;

public class DefaultPanelItemBean implements Serializable {
    private final String id;
    private final String code;
    private final String name;
    private final String schemaType;
    private final String mode;
    private final String property;
    private Object dps;

    /** property: the schema's JSON ("range" of an enum; "min", "max", "unit" of a value). */
    public DefaultPanelItemBean(String id, String code, String name, String schemaType, String mode, String property, Object dps) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.schemaType = schemaType;
        this.mode = mode;
        this.property = property;
        this.dps = dps;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getMode() {
        return mode;
    }

    public String getProperty() {
        return property;
    }

    /** The home SDK's dps carry no element. */
    public String getElement() {
        return null;
    }

    public Object getDps() {
        return dps;
    }

    public void setDps(Object dps) {
        this.dps = dps;
    }
}
