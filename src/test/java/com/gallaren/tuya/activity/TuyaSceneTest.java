/*
 * Robolectric tests of the smart-scene flow: the scene list, the scene detail editor, the device
 * picker's tabs and the rule screen, all run against the server data that App serves. openList
 * starts the app and opens the list with the extras TuyaMg would put. tapAndOpen turns each
 * click's recorded intent into a live screen, and pick walks from a device row through the rule
 * screen and back into the open detail screen. Every save or delete is checked twice: once on
 * screen, and once in what App.server() recorded or now holds.
 */
package com.gallaren.tuya.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gallaren.App;
import com.gallaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The smart scenes of host-1 (server.json: its devices, their rules by category, scene s1), from the
 * scene list opened as TuyaMg's "店铺-智能场景" action opens it. Once TuyaMg is in the build (with
 * XiongMaiModule), openList() goes through its action.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaSceneTest {
    /**
     * The key has the form "METHOD path"; App.server().requests(ADD) returns the recorded bodies
     * of scene saves, oldest first.
     */
    private static final String ADD = "POST /api/aqy-mobile-mgmt/device-manager/addDeviceRuleRelation";

    /** The scene list with the extras that TuyaMg puts (its chooser's second item). */
    private static ActivityController<TuyaChangjingActivity> openList() {
        // Calling App.start() here makes each test that uses openList start the app, and the
        // intent's source is the React context's current activity.
        Intent intent = new Intent(App.start().getReactContext().getCurrentActivity(), TuyaChangjingActivity.class)
                .putExtra("hostId", "host-1").putExtra("token", "t-1").putExtra("userId", "u-1").putExtra("customerId", "c-1");
        ActivityController<TuyaChangjingActivity> list = Robolectric.buildActivity(TuyaChangjingActivity.class, intent).setup();
        // The list loads asynchronously, so asserting right after setup would race it; the count 1
        // is the single scene in the server data.
        App.waitFor(() -> rows(list.get()) == 1);
        return list;
    }

    /**
     * Counts the adapter's items rather than the child views, so rows that are not laid out are
     * counted too.
     */
    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static View row(Activity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.recycler_view), position);
    }

    /**
     * findViewHolderForAdapterPosition stays null until that row is laid out, so the wait must
     * come before the second lookup, which would otherwise throw on null.
     */
    private static View row(RecyclerView list, int position) {
        App.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device list of the tab the picker shows, once it holds that many devices. */
    private static RecyclerView devices(FragmentActivity picker, String tab, int count) {
        // Both the tagged fragment and its view must exist before findViewById can run on it; the
        // tab's fragment is added after the picker opens.
        App.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag(tab) != null
                && picker.getSupportFragmentManager().findFragmentByTag(tab).getView() != null);
        RecyclerView list = picker.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.recycler_view);
        // Waits for the exact count, so a tab that ends up with more or fewer devices times out
        // instead of passing.
        App.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The screen that the tapped view starts, as the list and detail screens start theirs (a controller). */
    private static <T extends Activity> ActivityController<T> tapAndOpen(View view, Class<T> type) {
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // removes it from that record, so each recorded start is consumed once.
        view.performClick();
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /**
     * Picks a device of the shown tab and the rule at that position (the first is chosen already),
     * and saves it back to the detail screen.
     */
    private static void pick(RecyclerView devices, int device, int rule, ActivityController<TuyaCreateScenarioDetailActivity> detail)
            throws PackageManager.NameNotFoundException {
        // Tapping a device row starts the rule screen, and App.openStarted returns it as a live
        // activity.
        row(devices, device).performClick();
        TuyaCreateScenarioParamsActivity params = App.openStarted();
        // The rule rows are added to ll_item_root once the device's rules arrive, and the index
        // passed as rule refers to these children.
        App.waitFor(() -> ((ViewGroup) params.findViewById(R.id.ll_item_root)).getChildCount() > 0);
        // Position 0 needs no click because the first rule is already selected; a rule of 1 clicks
        // the second child.
        if (rule > 0) {
            ((ViewGroup) params.findViewById(R.id.ll_item_root)).getChildAt(rule).performClick();
        }
        params.findViewById(R.id.tv_menu).performClick();
        // The detail screen is singleTask (manifest): Android hands the open one the new intent.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This assertion guards the newIntent step below: a non-singleTask detail screen would get
        // a new instance, and the test would then be checking the wrong one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers the saved pick to the detail screen already open, through onNewIntent, the same
        // way Android would.
        detail.newIntent(back);
    }

    /**
     * Position 0 is the condition section (it starts with "如果") and position 1 the task section
     * (it starts with "执行"), as the assertions below show.
     */
    private static List<String> section(TuyaCreateScenarioDetailActivity detail, int position) {
        return App.shownTexts(row(detail, position));
    }

    @Test
    public void aSceneIsCreatedFromAPickedConditionAndTaskAndListed() throws Exception {
        ActivityController<TuyaChangjingActivity> list = openList();
        // tv_menu on the list screen opens an empty detail screen, which is a new scene and so
        // carries no id.
        ActivityController<TuyaCreateScenarioDetailActivity> detail = tapAndOpen(list.get().findViewById(R.id.tv_menu),
                TuyaCreateScenarioDetailActivity.class);

        row(detail.get(), 0).findViewById(R.id.tv_add_condition).performClick();
        // The AI tab is expected to hold three devices; device 0 has no rules, as the test
        // aDeviceWithoutRulesShowsTheEmptyViewAndSavesNothing shows.
        RecyclerView ai = devices(App.openStarted(), "TuyaAIListFragment", 3);
        // Picks device 1 and its second rule; that rule shows as "检测到移动" and is sent with ruleId
        // 102.
        pick(ai, 1, 1, detail);
        App.waitFor(() -> section(detail.get(), 0).contains("检测到移动"));
        assertEquals(Arrays.asList("如果", "满足任一条件即可", "AI视频:7c1f05a2e3b94d10", "检测到移动", "添加"), section(detail.get(), 0));

        row(detail.get(), 1).findViewById(R.id.iv_add).performClick();
        FragmentActivity picker = App.openStarted();
        // tv_lot switches the picker to the LOT tab, whose fragment tag is the one waited for
        // next.
        picker.findViewById(R.id.tv_lot).performClick();
        RecyclerView lot = devices(picker, "TuyaLOTListFragment", 1);
        assertEquals(Arrays.asList("智能插座", "6c60f6socket", "在线"), App.shownTexts(row(lot, 0)));
        // A rule index of 0 keeps the preselected first rule, which is sent with ruleId 201.
        pick(lot, 0, 0, detail);
        App.waitFor(() -> section(detail.get(), 1).contains("打开插座"));
        assertEquals(Arrays.asList("执行", "LOT设备:6c60f6socket", "打开插座", "添加"), section(detail.get(), 1));

        detail.get().findViewById(R.id.tv_menu).performClick();
        // The detail screen finishes only after the save succeeds, and the toast below comes from
        // that same success.
        App.waitFor(() -> detail.get().isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = App.server().requests(ADD).get(0);
        // The id is null because the scene is new; the test
        // anOpenedSceneSavedAgainKeepsItsIdAndRuleIds shows that an opened scene sends its own id.
        assertEquals(Arrays.asList("host-1", "c-1", null), Arrays.asList(sent.get("hostId"), sent.get("customerId"), sent.get("id")));
        // Both sides are parsed before comparing, so the order of keys inside the sent JSON does
        // not matter.
        assertEquals(JSON.parseArray("[{\"acct\":\"7c1f05a2e3b94d10\",\"category\":\"xm\",\"name\":\"检测到移动\",\"ruleId\":\"102\"}]"),
                JSON.parseArray(sent.getString("ruleContent")));
        assertEquals(JSON.parseArray("[{\"acct\":\"6c60f6socket\",\"category\":\"cz\",\"name\":\"打开插座\",\"iconUrl\":\"http://127.0.0.1/icon/cz.png\",\"ruleId\":\"201\"}]"),
                JSON.parseArray(sent.getString("relationContent")));

        // Pausing and resuming makes the list reload; it waits for the new second row.
        list.pause().resume();
        App.waitFor(() -> rows(list.get()) == 2);
        // Row 1 is the new scene, and its summary counts one condition and one task.
        assertTrue(App.shownTexts(row(list.get(), 1)).contains("1个执行条件 1执行任务"));
    }

    @Test
    public void aListedSceneOpensWithItsConditionAndTask() {
        // Row 0 is the stored scene s1; its condition shows "检测到人形", unlike the one created in the
        // test above.
        TuyaCreateScenarioDetailActivity detail = tapAndOpen(row(openList().get(), 0), TuyaCreateScenarioDetailActivity.class).get();
        assertEquals(Arrays.asList("如果", "满足任一条件即可", "AI视频:7c1f05a2e3b94d10", "检测到人形", "添加"), section(detail, 0));
        assertEquals(Arrays.asList("执行", "LOT设备:6c60f6socket", "打开插座", "添加"), section(detail, 1));
    }

    @Test
    public void aSceneIsDeletedFromItsMenu() {
        TuyaChangjingActivity list = openList().get();
        // iv_arrow opens a dialog holding a ListView menu, and item 0 of that menu deletes the
        // scene.
        row(list, 0).findViewById(R.id.iv_arrow).performClick();
        ListView menu = App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        App.waitFor(() -> rows(list) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The scene is removed on the server as well, not only from the list.
        assertTrue(App.server().relations().isEmpty());
        // The list then shows its empty state, including the add-scene prompt.
        assertEquals(Arrays.asList("智能场景", "添加", "暂无智能场景", "添加场景"), App.shownTexts(list));
    }

    @Test
    public void savingWithAnEmptySectionShowsItsMessage() {
        TuyaCreateScenarioDetailActivity detail = tapAndOpen(openList().get().findViewById(R.id.tv_menu),
                TuyaCreateScenarioDetailActivity.class).get();
        // Both sections are empty, so the save is stopped locally: a toast appears and no request
        // is sent.
        detail.findViewById(R.id.tv_menu).performClick();
        assertEquals("条件或者任务执行不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(App.server().requests(ADD).isEmpty());
    }

    // The rules and branches the jobs rest on.

    @Test
    public void anOpenedSceneSavedAgainKeepsItsIdAndRuleIds() {
        TuyaCreateScenarioDetailActivity detail = tapAndOpen(row(openList().get(), 0), TuyaCreateScenarioDetailActivity.class).get();
        // Saving without changes must still send the stored id and rule ids, so the server updates
        // the scene in place.
        detail.findViewById(R.id.tv_menu).performClick();
        App.waitFor(detail::isFinishing);
        // A size of 1 shows that the save replaced s1 rather than adding a second scene.
        assertEquals(1, App.server().relations().size());
        JSONObject saved = App.server().relations().get(0);
        assertEquals("s1", saved.getString("id"));
        assertEquals(Arrays.asList("101", "201"), Arrays.asList(JSON.parseArray(saved.getString("ruleContent")).getJSONObject(0).getString("ruleId"),
                JSON.parseArray(saved.getString("relationContent")).getJSONObject(0).getString("ruleId")));
    }

    @Test
    public void aDeviceWithoutRulesShowsTheEmptyViewAndSavesNothing() {
        ActivityController<TuyaChangjingActivity> list = openList();
        TuyaCreateScenarioDetailActivity detail = tapAndOpen(list.get().findViewById(R.id.tv_menu), TuyaCreateScenarioDetailActivity.class).get();
        row(detail, 0).findViewById(R.id.tv_add_condition).performClick();
        RecyclerView devices = devices(App.openStarted(), "TuyaAIListFragment", 3);
        // Device 0 has no rules, so the rule screen shows its empty view instead of rule rows.
        row(devices, 0).performClick();
        TuyaCreateScenarioParamsActivity params = App.openStarted();
        App.waitFor(() -> params.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, params.findViewById(R.id.sl_data).getVisibility());
        params.findViewById(R.id.tv_menu).performClick();
        // Pressing save with no rule selected starts nothing, so no intent back to the detail
        // screen is recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedRequestsShowTheServersMessage() {
        // The device picked was unbound meanwhile: its rules are refused.
        TuyaChangjingActivity list = openList().get();
        TuyaCreateScenarioDetailActivity detail = tapAndOpen(list.findViewById(R.id.tv_menu), TuyaCreateScenarioDetailActivity.class).get();
        row(detail, 0).findViewById(R.id.tv_add_condition).performClick();
        RecyclerView devices = devices(App.openStarted(), "TuyaAIListFragment", 3);
        // App.server(mutator) edits the served data between steps; this removes the first device
        // after the picker has already listed it.
        App.server(data -> data.getJSONArray("devices").remove(0));
        row(devices, 0).performClick();
        TuyaCreateScenarioParamsActivity params = App.openStarted();
        // The toast shows the server's own refusal message, and no rule rows are added.
        App.waitFor(() -> "设备不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewGroup) params.findViewById(R.id.ll_item_root)).getChildCount());

        // The scene was deleted elsewhere: the delete is refused and the list stays.
        App.server(data -> data.remove("relations"));
        row(list, 0).findViewById(R.id.iv_arrow).performClick();
        App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        App.waitFor(() -> "场景不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(list));
    }
}
