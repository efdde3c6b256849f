/*
 * Robolectric tests in which JS starts UpdateAppActivity and its button asks the server for GET
 * /install/update_app.json. Three outcomes are checked, each set up by editing the server data: a
 * newer version shows a dialog, an equal version shows a toast, and a missing update entry shows
 * the server's message.
 */
package com.gallaren.update_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.facebook.react.ReactInstance;
import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** JS opens the update screen; its button asks the server's update JSON. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {

    /**
     * Every test goes through this path: JS starts the screen by class name, and btn_default sends
     * the request.
     */
    private static UpdateAppActivity open(ReactInstance react) {
        react.call("UpdateAppIntentMoudle", "startActivityFromJS", UpdateAppActivity.class.getName(), "");
        UpdateAppActivity activity = App.openStarted();
        activity.findViewById(R.id.btn_default).performClick();
        return activity;
    }

    @Test
    public void aNewerVersionIsShown() {
        ReactInstance react = App.start();
        open(react);
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.1版本？", App.shownTexts(dialog.getWindow().getDecorView()).get(0));
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("修复布防状态不同步"));
        // The request sends the app's current version, 1.0, which is compared with the server's
        // new_version.
        assertEquals("1.0", App.server().requests("GET /install/update_app.json").get(0).getString("version"));
    }

    @Test
    public void theCurrentVersionHasNoUpdate() {
        ReactInstance react = App.start();
        // Setting new_version to 1.0, equal to the current version, means no dialog is ever
        // created.
        App.server(data -> data.getJSONObject("update").put("new_version", "1.0"));
        open(react);
        App.waitFor(() -> "没有新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusalShowsTheServersMessage() {
        ReactInstance react = App.start();
        // Removing the update entry makes the server refuse, and its message is shown as a toast.
        App.server(data -> data.remove("update"));
        open(react);
        App.waitFor(() -> "没有更新信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
