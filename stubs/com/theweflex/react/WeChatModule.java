/*
 * Stand-in for the WeChat sign-in library (com.theweflex.react, a sign-in service around WeChat's
 * SDK, not served in a form that fits): it keeps each intent that WeChat's entry activity hands it,
 * where the library would pass WeChat's answer on to JS.
 */
package com.theweflex.react;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeChatModule {
    public static final List<Intent> handled = new ArrayList<>();

    public static void handleIntent(Intent intent) {
        handled.add(intent);
    }
}
