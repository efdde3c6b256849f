/*
 * Hands the launching intent to WeChatModule.handleIntent and then closes at once, so this
 * activity never shows a screen of its own.
 */
package com.gallaren.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WeChatModule.handleIntent(getIntent());
    finish();
  }
}
