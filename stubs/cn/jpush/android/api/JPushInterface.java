/*
 * Stand-in for the JPush SDK (a push service, not served): init gives this install a registration
 * id, kept in the app's preferences, and reports it to the app's receiver (onRegister); setAlias
 * keeps the alias and reports the result (onAliasOperatorResult). No push server is reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String rid = prefs.getString("rid", "");
        if (rid.isEmpty()) {
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("rid", rid).apply();
        }
        if (debug) {
            Log.d("JPush", "init, registration id " + rid);
        }
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.TYPE, JPushMessageReceiver.TYPE_REGISTER).putExtra(JPushMessageReceiver.TEXT, rid));
    }

    /** The registration id, or "" before init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("rid", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.TYPE, JPushMessageReceiver.TYPE_ALIAS)
                .putExtra(JPushMessageReceiver.TEXT, alias).putExtra(JPushMessageReceiver.SEQUENCE, sequence));
    }
}
