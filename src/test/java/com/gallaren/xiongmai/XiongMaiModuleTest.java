/*
 * Calls XiongMaiModule's JS methods through XiongMaiJs and checks their effects: started
 * activities and services, values passed back through callbacks, promises and JS events, toasts
 * and dialogs, and push registrations on the server. started() takes the started-activity intents
 * off the application's queue one at a time, so a closing assertNull(started()) shows that no
 * further screen opened. Push depends on the privacy agreement stored under "yingsi" in the
 * "dianhuisp" preferences. With the agreement stored, yingsi registers push at once; without it,
 * the agreement screen opens first and push waits until it is accepted.
 */
package com.gallaren.xiongmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.gallaren.App;
import com.gallaren.R;
import com.gallaren.xiongmai.autograph.AutographActivity;
import com.gallaren.xiongmai.updateactivity.ActivityFunIntr;
import com.lib.funsdk.support.FunPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

/** XiongMaiModule's methods and events, called from JS as the host calls them. */
@RunWith(RobolectricTestRunner.class)
public class XiongMaiModuleTest {
    /**
     * The Robolectric application, used for its started-activity queue, broadcasts and shared
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity removes the intent it returns and gives null once the queue is empty.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void jsOpensScreensWithTheirTextAndAnUnknownClassComesBackAsIllegalArgument() {
        XiongMaiJs js = new XiongMaiJs();
        // Both methods open the named class and put the second argument, unchanged, in the
        // mUpdateUrl extra.
        for (String method : new String[]{"startActivityFromJS", "startActivityToAPPInfo"}) {
            js.call(method, ActivityFunIntr.class.getName(), "host-1,t-1");
            Intent opened = started();
            assertEquals(ActivityFunIntr.class.getName(), opened.getComponent().getClassName());
            assertEquals("host-1,t-1", opened.getStringExtra("mUpdateUrl"));
        }
        // toSign passes its JSON text in the args extra.
        js.call("toSign", AutographActivity.class.getName(), "{\"questionnaireId\":\"q-1\"}");
        Intent sign = started();
        assertEquals(AutographActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("{\"questionnaireId\":\"q-1\"}", sign.getStringExtra("args"));

        // An unknown class name throws an illegal-argument error with a fixed message prefix and
        // starts nothing.
        for (String method : new String[]{"startActivityFromJS", "toSign"}) {
            JSApplicationIllegalArgumentException e = assertThrows(JSApplicationIllegalArgumentException.class,
                    () -> js.call(method, "com.gallaren.NoSuchActivity", ""));
            assertTrue(e.getMessage(), e.getMessage().startsWith("不能打开Activity : "));
        }
        assertNull(started());
    }

    @Test
    public void theLivePreviewsThumbnailIsFoundByTheCamerasSerialNumber() throws IOException {
        XiongMaiJs js = new XiongMaiJs();
        List<Object> answers = new ArrayList<>();
        // The callback and the promise add to the same list in call order: indices 0 and 1 come
        // before the file exists, 2 and 3 after.
        Callback callback = args -> answers.add(args[0]);
        Promise promise = answers::add;
        js.call("reqIdGetImagePath", "7c1f05a2e3b94d10", callback);
        js.call("reqImagePathById", "7c1f05a2e3b94d10", promise);
        // The live preview keeps its last picture of the camera there.
        File thumbnail = new File(FunPath.PATH_CAPTURE_TEMP, "7c1f05a2e3b94d10.jpg");
        // The capture folder may not exist yet, so it is created before the write.
        thumbnail.getParentFile().mkdirs();
        Files.write(thumbnail.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        js.call("reqIdGetImagePath", "7c1f05a2e3b94d10", callback);
        js.call("reqImagePathById", "7c1f05a2e3b94d10", promise);

        // With no file, the callback gets an empty string and the promise a map whose url is
        // empty.
        assertEquals("", answers.get(0));
        assertEquals("", ((WritableMap) answers.get(1)).getString("url"));
        assertEquals(thumbnail.getPath(), answers.get(2));
        assertEquals(thumbnail.getPath(), ((WritableMap) answers.get(3)).getString("url"));
    }

    @Test
    public void theShopOpensInTheChosenMapAppOrAToastSaysItHasNoCoordinates() {
        XiongMaiJs js = new XiongMaiJs();
        String name = Uri.encode("西湖店");
        // rnLocalMap takes longitude before latitude ("120.15", "30.28"), but both route URIs put
        // latitude first: dlat=30.28, dlon=120.15, and latlng:30.28,120.15.
        String[] routes = {"androidamap://route?sourceApplication=softname&dlat=30.28&dlon=120.15&dname=" + name + "&dev=0",
                "baidumap://map/direction?region=我的位置&destination=name:" + name + "|latlng:30.28,120.15"
                        + "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo"};
        // Opens the chooser twice and picks item 0, then item 1; the third item is cancel.
        for (int choice = 0; choice < 2; choice++) {
            js.call("rnLocalMap", "120.15", "30.28", "西湖店");
            ListView maps = App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            assertEquals(Arrays.asList("高德地图", "百度地图", "取 消"), App.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            maps.performItemClick(maps.getChildAt(choice), choice, choice);
            assertEquals(routes[choice], started().getDataString());
        }

        // An empty longitude gives a toast and starts no map app.
        js.call("rnLocalMap", "", "30.28", "西湖店");
        assertEquals("抱歉,该店铺未配置GPS坐标,请联系管理员", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void pushIsRegisteredSwitchedQueriedAndDeletedOnTheServer() {
        XiongMaiJs js = new XiongMaiJs();
        // The user agreed to the privacy policy before.
        app.getSharedPreferences("dianhuisp", Context.MODE_PRIVATE).edit().putString("yingsi", "1").commit();
        js.call("saveUserinfo", "张三");
        js.call("yingsi", "t-1");
        // Advances the main looper by three seconds, so push setup posted with a delay up to that
        // long runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String rid = JPushInterface.getRegistrationID(app);
        // The server keeps the registration by registration id, under the user name from
        // saveUserinfo.
        App.waitFor(() -> App.server().registration(rid) != null);
        assertEquals("张三", App.server().registration(rid).getString("userName"));

        // Switching off sends jpushValue false and sets the status to "0"; switching on sends true
        // and sets "1".
        js.call("jpushMsgOff", "t-1", false);
        assertEquals(false, js.await("jpushValue", 1));
        assertEquals("0", App.server().registration(rid).getString("status"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // jpushOne reports the current state, still off, as the second jpushValue event.
        js.call("jpushOne", "t-1");
        assertEquals(false, js.await("jpushValue", 2));
        js.call("jpushMsgOff", "t-1", true);
        assertEquals(true, js.await("jpushValue", 3));
        assertEquals("1", App.server().registration(rid).getString("status"));
        // Deleting happens later, so the test waits until the server no longer has the
        // registration.
        js.call("destoryJpush", "t-1");
        App.waitFor(() -> App.server().registration(rid) == null);

        // Setting the alias starts ForegroundService, which is then run to check that it posts a
        // foreground notification.
        js.call("jpushSetAlias", "示例公司");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        ForegroundService running = Robolectric.buildService(ForegroundService.class, service).startCommand(0, 1).get();
        assertNotNull(shadowOf(running).getLastForegroundNotification());
    }

    @Test
    public void switchingPushOfAnInstallThatTheServerDoesNotKnowFails() {
        XiongMaiJs js = new XiongMaiJs();
        // The server has no registration for this install, so the switch fails with a toast and no
        // event.
        js.call("jpushMsgOff", "t-1", true);
        App.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(js.events("jpushValue").isEmpty());
    }

    @Test
    public void theAgreementIsAskedForUntilGivenThenPushRunsUnderTheUsersAlias() {
        XiongMaiJs js = new XiongMaiJs();
        js.call("saveUserinfo", "张三");
        // Without a stored agreement, yingsi opens XieYiActivity.
        js.call("yingsi", "t-1");
        XieYiActivity agreement = App.openStarted();
        // Back does not close the agreement; only the OK button does.
        agreement.onBackPressed();
        assertFalse(agreement.isFinishing());
        agreement.findViewById(R.id.btn_ok).performClick();
        assertTrue(agreement.isFinishing());
        // Accepting sends one agreeXieyi event with an empty string and stores "1".
        assertEquals(Arrays.asList(""), js.events("agreeXieyi"));
        assertEquals("1", app.getSharedPreferences("dianhuisp", Context.MODE_PRIVATE).getString("yingsi", ""));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent alias = null;
        // Keeps the last broadcast of alias type, since push sends others too.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (JPushMessageReceiver.TYPE_ALIAS.equals(sent.getStringExtra(JPushMessageReceiver.TYPE))) {
                alias = sent;
            }
        }
        assertEquals("张三", alias.getStringExtra(JPushMessageReceiver.TEXT));
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());

        // With the agreement now stored, a second yingsi opens no screen.
        js.call("yingsi", "t-1");
        assertNull(started());
    }
}
