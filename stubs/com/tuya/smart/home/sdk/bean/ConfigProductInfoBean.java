/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): what the cloud knows of a scanned device's product. */
package com.tuya.smart.home.sdk.bean;

public class ConfigProductInfoBean {
    private final String name;

    public ConfigProductInfoBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
