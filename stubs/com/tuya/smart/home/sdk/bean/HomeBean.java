/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a home as the home list and detail give it. */
package com.tuya.smart.home.sdk.bean;

public class HomeBean {
    private final long homeId;
    private final String name;

    public HomeBean(long homeId, String name) {
        this.homeId = homeId;
        this.name = name;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getName() {
        return name;
    }
}
