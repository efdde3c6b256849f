package com.gallaren;

import com.facebook.react.ReactActivity;

/**
 * The launcher: React Native's host activity, from which JS opens the native screens.
 */
public class MainActivity extends ReactActivity {
}
