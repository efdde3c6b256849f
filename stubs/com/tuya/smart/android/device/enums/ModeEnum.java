/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a dp's mode (SchemaBean.getMode()). */
package com.tuya.smart.android.device.enums;

public enum ModeEnum {
    RW("rw"), RO("ro"), WR("wr");

    private final String type;

    ModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
