/* Stand-in for the Tuya home SDK (a cloud that commands devices; no registry serves it): the logged-in user. */
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return uid;
    }
}
