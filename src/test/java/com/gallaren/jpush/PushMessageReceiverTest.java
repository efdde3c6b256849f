/*
 * Checks what the app's manifest-declared push receiver does with each message type by sending
 * JPushMessageReceiver.ACTION broadcasts to the app's own package, as the push service would. The
 * @Before hook starts the app, gives every sound a 500 ms duration and records each MediaPlayer
 * created. deliver builds the broadcast from a type, title and text and runs the main looper so
 * the receiver has acted before the asserts. One test covers a custom message and a later arrival;
 * the other covers a tapped notification.
 */
package com.gallaren.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import com.gallaren.App;
import com.gallaren.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;

/** What the push service delivers reaches the app's receiver (declared in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void startApp() {
        App.start();
        app = RuntimeEnvironment.getApplication();
        // Sounds last 500 ms of clock; the test never advances the clock that far, so the first
        // alarm is still playing when the second push arrives.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private void deliver(String type, String title, String text) {
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.TYPE, type).putExtra(JPushMessageReceiver.TITLE, title)
                .putExtra(JPushMessageReceiver.TEXT, text));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCustomMessageIsBroadcastAndSoundsTheAlarm() {
        deliver(JPushMessageReceiver.TYPE_MESSAGE, null, "设备报警");
        Intent relayed = null;
        // Scans every broadcast sent and keeps the last one with the relay action; if none
        // matches, relayed stays null and the next line fails.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.jiguang.demo.message".equals(sent.getAction())) {
                relayed = sent;
            }
        }
        assertEquals("设备报警", relayed.getStringExtra("msg"));
        // Exactly one player is created, and it is playing.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // A second push while the alarm still sounds doesn't start another.
        deliver(JPushMessageReceiver.TYPE_ARRIVED, "报警", "移动侦测");
        // The count stays at 1, so the receiver does not create another player while one is
        // sounding.
        assertEquals(1, players.size());
    }

    @Test
    public void aTappedNotificationOpensTheAppWithItsTexts() {
        deliver(JPushMessageReceiver.TYPE_OPENED, "报警", "移动侦测");
        // A tapped notification starts MainActivity with the title and text under JPush's standard
        // extra keys.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("报警", opened.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("移动侦测", opened.getStringExtra("cn.jpush.android.ALERT"));
    }
}
