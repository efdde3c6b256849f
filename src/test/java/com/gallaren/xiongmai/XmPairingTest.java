/*
 * Runs the Wi-Fi and LAN pairing screens against a new camera. Each checks that the camera ends up
 * with a new eight-character password, bound to HOST on the server through the tryToChangePassword
 * request. start starts the app, joins HomeNet and builds the intent with the extras the screens
 * read. wifiPairing fills in the Wi-Fi password, taps search, and waits first for the bind request
 * and then for the toast that reports success or refusal. bound compares the camera's new password
 * with the server's record and checks the token on the first bind request.
 */
package com.gallaren.xiongmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Cameras;

/**
 * Wi-Fi and LAN pairing of a XiongMai camera (cameras.json's new camera: no password, waiting for
 * Wi-Fi), opened as DSProductActivity opens them (hostId, token, userName) on a phone with location
 * on and joined to HomeNet.
 */
@RunWith(RobolectricTestRunner.class)
public class XmPairingTest {
    private static final String NEW_CAMERA = "9d2e61b0c4a87f33";
    private static final String HOST = "host-7";
    /**
     * Key of the bind request in the server's request log.
     */
    private static final String BIND = "POST /api/aqy-mobile-mgmt/device-manager/tryToChangePassword";

    private static Intent start(Class<?> screen) {
        App.start();
        // The phone joins HomeNet before the screen is built, so the SSID field is already filled
        // in.
        App.joinWifi("HomeNet");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("hostId", HOST).putExtra("token", "tk-7").putExtra("userName", "张三");
    }

    private static XmWifiConfigActivity wifiPairing(Intent intent) {
        XmWifiConfigActivity screen = Robolectric.buildActivity(XmWifiConfigActivity.class, intent).setup().get();
        assertEquals("HomeNet", ((EditText) screen.findViewById(R.id.etSsid)).getText().toString());
        ((EditText) screen.findViewById(R.id.etPassword)).setText("home-pw");
        screen.findViewById(R.id.btnSearch).performClick();
        // The bind request comes before the toast that reports its result, so both are awaited in
        // this order.
        App.waitFor(() -> !App.server().requests(BIND).isEmpty());
        App.waitFor(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    /** The camera is bound to the host with the password that it now has, under the screen's token. */
    private static void bound() {
        // The password pairing set on the camera, read from its state.
        String password = Cameras.get(NEW_CAMERA).getString("password");
        assertEquals(8, password.length());
        JSONObject device = App.server().device(NEW_CAMERA);
        assertEquals(HOST, device.getString("hostId"));
        assertEquals(password, device.getString("password"));
        // The first bind request's access-token is the token extra of the screen.
        assertEquals("tk-7", App.server().requests(BIND).get(0).getString("access-token"));
    }

    @Test
    public void wifiPairingJoinsTheCameraSetsItsPasswordAndBindsIt() {
        XmWifiConfigActivity screen = wifiPairing(start(XmWifiConfigActivity.class));
        // The camera itself joined the phone's network.
        assertEquals("HomeNet", Cameras.get(NEW_CAMERA).getJSONObject("wifi").getString("ssid"));
        bound();
        assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyPasswordIsShownAndTheButtonCanBeTappedAgain() {
        XmWifiConfigActivity screen = Robolectric.buildActivity(XmWifiConfigActivity.class, start(XmWifiConfigActivity.class)).setup().get();
        View button = screen.findViewById(R.id.btnSearch);
        // With an empty Wi-Fi password, only a toast shows; the button stays clickable and the
        // spinner stays hidden.
        button.performClick();
        assertEquals("WiFi密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isClickable());
        assertEquals(View.GONE, screen.findViewById(R.id.cpiLoading).getVisibility());
    }

    @Test
    public void aServerRefusalIsShown() {
        Intent intent = start(XmWifiConfigActivity.class);
        // Binding the camera to host-2 in advance makes the server refuse; the binding stays with
        // host-2 and the screen stays open.
        App.server(data -> data.getJSONArray("devices").add(new JSONObject()
                .fluentPut("hostId", "host-2").fluentPut("acct", NEW_CAMERA).fluentPut("password", "x").fluentPut("productType", "1")));
        XmWifiConfigActivity screen = wifiPairing(intent);
        assertEquals("设备已绑定其他店铺", ShadowToast.getTextOfLatestToast());
        assertEquals("host-2", App.server().device(NEW_CAMERA).getString("hostId"));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.btnSearch).isClickable());
    }

    @Test
    public void lanPairingListsTheCamerasSetsThePasswordOfTheChosenOneAndBindsIt() {
        XmZhiLianConfigActivity screen = Robolectric.buildActivity(XmZhiLianConfigActivity.class, start(XmZhiLianConfigActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("搜索到设备数量：2", ShadowToast.getTextOfLatestToast());
        RecyclerView list = screen.findViewById(R.id.ll_item_root);
        assertEquals(Arrays.asList("7c1f05a2e3b94d10", "127.0.0.1"), App.shownTexts(list.getChildAt(0)));
        assertEquals(Arrays.asList(NEW_CAMERA, "127.0.0.1"), App.shownTexts(list.getChildAt(1)));
        // Nothing is bound until a camera is chosen.
        assertNull(App.server().device(NEW_CAMERA));

        // Choosing the second camera and confirming the dialog sets its password and binds it; the
        // screen then finishes.
        list.getChildAt(1).findViewById(R.id.ll_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> screen.isFinishing());
        bound();
        assertEquals("配置成功", ShadowToast.getTextOfLatestToast());
    }
}
