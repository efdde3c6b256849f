/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): a home's invitation. */
package com.tuya.sdk.home.bean;

public class InviteMessageBean {
    private final String invitationCode;

    public InviteMessageBean(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
