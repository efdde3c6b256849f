/*
 * Stand-in for the JPush SDK (a push service, not served): the result of an SDK command.
 */
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", msg='" + msg + "'}";
    }
}
