package com.gallaren.tuya.bean;

import android.content.Context;

/**
 * The current Tuya home: the pairing screens and TuyaMg store the home they chose, and the later
 * steps read it back. Kept in SharedPreferences, so it outlives the screen and the app; 0 until a
 * home was chosen.
 */
public class HomeModel {
    public static final HomeModel INSTANCE = new HomeModel();
    private static final String PREFS = "tuya_home";
    private static final String CURRENT_HOME = "currentHomeId";

    private HomeModel() {
    }

    public void setCurrentHome(Context context, long homeId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(CURRENT_HOME, homeId).apply();
    }

    public static long getCurrentHome(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(CURRENT_HOME, 0);
    }
}
