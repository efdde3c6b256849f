/*
 * Robolectric tests of TuyaMg's actions, each called as JS would call XiongMaiModule.tuya with an
 * action name and a parameter string. That string takes one of three forms: "@@@"-separated
 * fields, a JSON object built by TuyaJs.detail, or a type followed by a comma-separated field
 * list. The tests check which screen opens and with which extras, along with the effects on
 * TuyaCloud and the server data. ShadowLooper.idleMainLooper runs the work that one call posts
 * before the next call or assertion.
 */
package com.gallaren.tuya.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.tuya.activity.TuyaBreakerDetailsActivity;
import com.gallaren.tuya.activity.TuyaChangjingActivity;
import com.gallaren.tuya.activity.TuyaFuelGasActivity;
import com.gallaren.tuya.activity.TuyaIPCPreviewActivity;
import com.gallaren.tuya.bean.HomeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.TuyaCloud;

/** TuyaMg's actions, called from JS through XiongMaiModule.tuya. */
@RunWith(RobolectricTestRunner.class)
public class TuyaMgTest {

    @Test
    public void loginKeepsTheUidAndTellsTheBackend() {
        // The second "@@@" field is the uid; it is stored in TuyaCloud and also sent to the
        // backend, which the wait checks.
        App.start().call("XiongMaiModule", "tuya", "登录", "1@@@uid-9@@@t-1");
        App.waitFor(() -> "uid-9".equals(App.server().tuyaUid()));
        assertEquals("uid-9", TuyaCloud.get().uid());
    }

    @Test
    public void aDeviceDetailOpensTheScreenItsTypeAndCategoryCallFor() {
        // Device type 101 with category sp opens the camera preview with the devId extra.
        TuyaIPCPreviewActivity camera = TuyaJs.open("接警-设备详情", () -> TuyaJs.detail("6c61cam", "101", "sp"));
        assertEquals("6c61cam", camera.getIntent().getStringExtra("devId"));
        // Opening a device also stores its Tuya home as the current home.
        assertEquals(TuyaCloud.get().homeOf("6c61cam").id, HomeModel.getCurrentHome(RuntimeEnvironment.getApplication()));
        for (String[] device : new String[][]{{"6c71gas", "rqbj"}, {"6c81smoke", "ywbj"}}) {
            // Type 102 opens the detector screen for both rqbj and ywbj.
            TuyaFuelGasActivity sensor = TuyaJs.open("接警-设备详情", () -> TuyaJs.detail(device[0], "102", device[1]));
            assertEquals(device[0], sensor.getIntent().getStringExtra("deviceId"));
        }
        // The device list's detail: type@@@fields, the Tuya home's id and code at 12 and 13.
        TuyaBreakerDetailsActivity breaker = TuyaJs.open("涂鸦设备详情", () -> {
            TuyaCloud.Home home = TuyaCloud.get().homeOf("6c91dlq");
            // Counting from 0, the home id is field 12 and the invite code field 13; field 2 is
            // the device id, which becomes the deviceId extra, and dlq follows at 14.
            return "102@@@admin,12345678,6c91dlq,,6c91dlq,host-1,,2,t-1,u-1,,," + home.id + "," + home.inviteCode + ",dlq";
        });
        assertEquals("6c91dlq", breaker.getIntent().getStringExtra("deviceId"));
    }

    @Test
    public void aDeviceOfAnotherUsersHomeIsOpenedAfterJoiningItByItsCode() {
        ReactInstance react = App.start();
        // Logging in as uid-9 first means the detail below opens a device in a home that does not
        // yet list that user.
        react.call("XiongMaiModule", "tuya", "登录", "1@@@uid-9@@@t-1");
        ShadowLooper.idleMainLooper();
        react.call("XiongMaiModule", "tuya", "接警-设备详情", TuyaJs.detail("6c71gas", "102", "rqbj"));
        ShadowLooper.idleMainLooper();
        Activity opened = App.openStarted();
        assertTrue(opened instanceof TuyaFuelGasActivity);
        // The user joined the device's home through the invite code sent in the detail.
        assertTrue(TuyaCloud.get().homeOf("6c71gas").members.contains("uid-9"));
    }

    @Test
    public void aDeviceWithoutItsTuyaHomeIsRefused() {
        // With no home id or code, no screen is started and a toast is shown instead.
        Activity opened = TuyaJs.open("接警-设备详情", () -> "{\"tuyaHomeId\":null,\"tuyaHomeCode\":null,\"deviceType\":\"102\"}");
        assertNull(opened);
        assertEquals("该设备信息异常，请联系技术员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSocketActionFlipsItsSwitch() {
        ReactInstance react = App.start();
        TuyaCloud.Home home = TuyaCloud.get().homeOf("6c60f6socket");
        react.call("XiongMaiModule", "tuya", "插座开关",
                "{\"tuyaHomeId\":\"" + home.id + "\",\"tuyaHomeCode\":\"" + home.inviteCode + "\",\"acct\":\"6c60f6socket\"}");
        ShadowLooper.idleMainLooper();
        // After the action, data point 1 of the socket reads true through TuyaHomeSdk's data
        // instance.
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("6c60f6socket").dps.get("1"));
    }

    @Test
    public void theScenesActionOpensTheSceneList() {
        App.start().call("XiongMaiModule", "tuya", "店铺-智能场景",
                "{\"hostId\":\"host-1\",\"token\":\"t-1\",\"userId\":\"u-1\",\"customerId\":\"c-1\"}");
        // The action first shows a chooser; item 1 opens the scene list with the JSON's fields as
        // extras.
        ListView choices = App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        TuyaChangjingActivity scenes = App.openStarted();
        assertEquals("host-1", scenes.getIntent().getStringExtra("hostId"));
        assertEquals("c-1", scenes.getIntent().getStringExtra("customerId"));
    }
}
