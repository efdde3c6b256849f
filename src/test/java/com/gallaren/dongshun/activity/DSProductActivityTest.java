/*
 * Opens the product picker through the React bridge call JS makes, passing the comma-separated
 * "host-1,t-1,张三", and checks that each row starts the matching setup screen. started takes the
 * next intent from the application's queue of started activities and checks its class, host id,
 * token and user name. choose taps a row that opens a chooser dialog and clicks one item of its
 * list. The Dongshun and Tuya QR rows start a screen at once; the other two rows go through a
 * dialog first.
 */
package com.gallaren.dongshun.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.tuya.activity.TuyaAPConfigActivity;
import com.gallaren.tuya.activity.TuyaBleConfigActivity;
import com.gallaren.tuya.activity.TuyaEZConfigActivity;
import com.gallaren.tuya.activity.TuyaQRCodeConfigActivity;
import com.gallaren.xiongmai.XmWifiConfigActivity;
import com.gallaren.xiongmai.XmZhiLianConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The product picker, opened from JS with "hostId,token,userName", routes each row to its setup. */
@RunWith(RobolectricTestRunner.class)
public class DSProductActivityTest {

    /**
     * Reading consumes the queued intent, so each call must follow exactly one launch; with
     * withUserName false the userName extra must be absent.
     */
    private static Intent started(Class<?> screen, boolean withUserName) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("host-1", intent.getStringExtra("hostId"));
        assertEquals("t-1", intent.getStringExtra("token"));
        assertEquals(withUserName ? "张三" : null, intent.getStringExtra("userName"));
        return intent;
    }

    private static void choose(DSProductActivity picker, int row, int position) {
        picker.findViewById(row).performClick();
        ListView choices = App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // performItemClick needs the child view, so the item at that position must already be laid
        // out in the dialog's list.
        choices.performItemClick(choices.getChildAt(position), position, position);
    }

    @Test
    public void eachRowOpensItsSetupWithTheHostTokenAndUser() {
        ReactInstance react = App.start();
        react.call("XiongMaiModule", "startActivityFromJS", DSProductActivity.class.getName(), "host-1,t-1,张三");
        DSProductActivity picker = App.openStarted();

        // The Dongshun row starts its pairing screen without the user name; the Tuya QR row passes
        // all three values.
        picker.findViewById(R.id.ll_ds).performClick();
        started(DSNetConfigActivity.class, false);
        picker.findViewById(R.id.ll_tuya_qr).performClick();
        started(TuyaQRCodeConfigActivity.class, true);

        // Array order matches the list positions in each row's chooser dialog, so index i opens
        // xm[i] or tuya[i].
        Class<?>[] xm = {XmWifiConfigActivity.class, XmZhiLianConfigActivity.class};
        for (int i = 0; i < xm.length; i++) {
            choose(picker, R.id.ll_xm, i);
            started(xm[i], true);
        }
        Class<?>[] tuya = {TuyaEZConfigActivity.class, TuyaAPConfigActivity.class, TuyaBleConfigActivity.class};
        for (int i = 0; i < tuya.length; i++) {
            choose(picker, R.id.ll_tuya_ez, i);
            started(tuya[i], true);
        }
    }
}
