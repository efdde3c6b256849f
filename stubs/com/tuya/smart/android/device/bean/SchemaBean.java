/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): one data point (dp) of a device's schema. */
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    private final String id;
    private final String code;
    private final String name;
    private final String type;
    private final String mode;
    /** The type's details as JSON ("range" of an enum; "min", "max", "unit" of a value), or null. */
    public String property;

    public SchemaBean(String id, String code, String name, String type, String mode) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.type = type;
        this.mode = mode;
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

    /** "bool", "value", "enum", "string" or "raw". */
    public String getSchemaType() {
        return type;
    }

    /** "rw", "ro" or "wr". */
    public String getMode() {
        return mode;
    }

    public String getProperty() {
        return property;
    }
}
