/*
 * Checks that the WeChat entry screen passes the very Intent it received to WeChatModule and
 * finishes right after.
 */
package com.gallaren.wxapi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.gallaren.App;
import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer reaches the sign-in library, and the entry screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void theEntryHandsWeChatsIntentOnAndCloses() {
        App.start();
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("_wxapi_command_type", 1);
        // create() alone is enough, because both the hand-off and the finish happen during
        // creation.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get();
        // assertSame checks that the last handled intent is this same object, not an equal copy.
        assertSame(fromWeChat, WeChatModule.handled.get(WeChatModule.handled.size() - 1));
        assertTrue(entry.isFinishing());
    }
}
