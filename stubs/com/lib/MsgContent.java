/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): what a result carries besides its
 * code (msg.what) and outcome (msg.arg1, negative on failure): the config or command name and its
 * JSON data.
 */
package com.lib;

public class MsgContent {
    public int sender;
    public int seq;
    public int arg3;
    public String str;
    public byte[] pData;
}
