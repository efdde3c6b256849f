/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a change of the device password: the current one and the new one.
 */
package com.lib.funsdk.support.config;

public class ModifyPassword extends BaseConfig {
    public String PassWord;
    public String NewPassWord;

    public ModifyPassword() {
        super("ModifyPassword");
    }
}
