/*
 * Stand-in for the JPush SDK (a push service, not served): a custom (in-app) message.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
