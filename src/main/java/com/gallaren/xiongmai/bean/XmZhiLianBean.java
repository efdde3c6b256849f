/*
 * A plain holder for one camera found by the LAN search: its serial number, its IP address, and
 * its login name and password, all filled through setters.
 */
package com.gallaren.xiongmai.bean;

/**
 * A camera that the LAN search found.
 */
public class XmZhiLianBean {
    private String devSn;
    private String loginName;
    private String devIp;
    private String loginPsw;

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getDevIp() {
        return devIp;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public void setLoginPsw(String loginPsw) {
        this.loginPsw = loginPsw;
    }
}
