/*
 * Drives the devices tab of CmsMainAct and the group, device, picker and search screens it opens,
 * checking both what the screens show and the server data reached through StandIn.server().data.
 * The helpers work by shown text: shown finds a view, tap climbs to its nearest clickable
 * ancestor, tapRow climbs to its RecyclerView row, bar reads the bottom bar only while it and all
 * its ancestors are visible, and enterName fills and confirms the latest name dialog. Screens are
 * chained with Host.startNext, and results are replayed with receiveResult. The tests assume fresh
 * data of three groups (默认分组 1台, 一楼大厅 2台, 会议室 1台) and four devices.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsGroupListForMoveDeviceAct;
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsGroupListForMultiAddDeviceAct;
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsSearchGroupListAct;
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListAct;
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListForAddToGroupAct;
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListForMoveAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.cms.CmsData;

/**
 * Device groups and devices through the devices tab and the screens it opens, against
 * the CMS stand-in: list, create, rename, delete and search groups (with search history); list,
 * search, add, move, rename and delete devices; multi-select and its bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Before
    public void standIn() {
        StandIn.reset();
        StandIn.logIn();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    private static CmsData data() {
        // Returns the server's live data; tests read it to check changes and edit it directly to
        // set up cases.
        return StandIn.server().data;
    }

    /** The main screen on its devices tab, the groups loaded. */
    private static CmsMainAct devicesTab() {
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        ((ViewGroup) main.findViewById(R.id.tabContainer)).getChildAt(2).performClick();
        Host.waitFor(() -> Host.findByText(root(main), "一楼大厅") != null);
        Host.waitForRefreshDone(root(main));
        return main;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Whether a shown view of the screen reads text. */
    private static boolean shows(Activity activity, String text) {
        return Host.texts(root(activity)).contains(text);
    }

    /** The screen's search input (the search screens put it into their top bar). */
    private static EditText input(View v) {
        // Takes the first EditText that is shown, so hidden inputs on the same screen are skipped.
        return Host.find(v, x -> x instanceof EditText && x.isShown());
    }

    /** Taps the view showing text, or its nearest ancestor that listens for taps. */
    private static void tap(View root, String text) {
        View v = shown(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in " + Host.texts(root));
        }
        // Climbs until a view has a click listener; it stops at the decor view, whose parent is
        // not a View, so the loop always ends.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // When the tap only sets the screen's own state, the test still waits below before it
        // checks.
        v.performClick();
        // The condition is always true, so the call only gives waitFor's own processing one turn.
        Host.waitFor(() -> true);
    }

    /** The first shown view under root whose text equals text. */
    private static View shown(View root, String text) {
        // contentEquals compares by characters, so it matches a TextView whose text is a styled
        // CharSequence rather than a String.
        return Host.find(root, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Taps the list row that shows text. */
    private static void tapRow(Activity activity, String text) {
        View v = shown(root(activity), text);
        if (v == null) {
            // A missing row fails with a message naming the text.
            throw new AssertionError("no row shows " + text);
        }
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.waitFor(() -> true);
    }

    /** The operators the bottom bar offers (in view order), none when it is hidden. */
    private static List<String> bar(Activity activity, int barId) {
        View bar = activity.findViewById(barId);
        View shown = bar;
        // Checks the bar and each ancestor; one non-VISIBLE view, for example the bar's container
        // set to GONE, yields an empty list.
        while (shown != null) {
            if (shown.getVisibility() != View.VISIBLE) {
                return new ArrayList<>();
            }
            shown = shown.getParent() instanceof View ? (View) shown.getParent() : null;
        }
        // Texts come in view order, so the test can compare whole lists such as ["重命名", "删除"].
        return Host.texts(bar);
    }

    /** Types the name into the open name dialog and confirms it. */
    private static Dialog enterName(String name) {
        // Expects the dialog opened last to be a name dialog with an et_name field; it is returned
        // so the caller can check isShowing.
        Dialog dialog = Host.latestDialog();
        ((EditText) root(dialog).findViewById(R.id.et_name)).setText(name);
        tap(root(dialog), "确定");
        return dialog;
    }

    private static int groupOf(int deviceId) {
        for (Map<String, Object> d : data().devices) {
            // Ids are stored as Number, so intValue works whatever boxed type the data holds.
            if (((Number) d.get("deviceId")).intValue() == deviceId) {
                return ((Number) d.get("groupId")).intValue();
            }
        }
        // Returns -1 when no device has that id.
        return -1;
    }

    /** Opens the devices of the group shown in the tab's row. */
    private static CmsDeviceListAct openGroup(CmsMainAct main, String group, String aDevice) {
        tapRow(main, group);
        CmsDeviceListAct list = Host.startNext(main, CmsDeviceListAct.class);
        Host.waitFor(() -> shows(list, aDevice));
        return list;
    }

    private static <T extends Activity> T search(Activity screen, Class<T> type, String word, String expected) {
        // Tapping the search field opens a separate search screen of the given type, which for
        // device lists is CmsDeviceListAct again.
        screen.findViewById(R.id.et_search).performClick();
        T search = Host.startNext(screen, type);
        input(root(search)).setText(word);
        tap(root(search), "搜索");
        // The search counts as done once the expected text is shown.
        Host.waitFor(() -> shows(search, expected));
        return search;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDevicesTabListsTheGroupsWithTheirDeviceCounts() throws Exception {
        CmsMainAct main = devicesTab();
        // Each of the three header image buttons must have a drawable.
        for (int control : new int[] {R.id.btn_scan, R.id.btn_add_group, R.id.btn_operator_group}) {
            assertNotNull(((ImageView) main.findViewById(control)).getDrawable());
        }
        // Native graphics mode lets the views draw real pixels for MineTest.shot.
        MineTest.shot(root(main), "devices-tab");
        List<String> texts = Host.texts(root(main));
        assertTrue(texts.contains("共3个分组"));
        int start = texts.indexOf("默认分组");
        // Rows read name then count, with 默认分组 first: 1 + 2 + 1 makes four devices.
        assertEquals(List.of("默认分组", "1台", "一楼大厅", "2台", "会议室", "1台"), texts.subList(start, start + 6));

        // Removes the fourth device on the server, then posts on LiveEventBus's
        // "CMS_DEVICE_GROUP_REFRESH" channel; the tab reloads without a tap, and one group's count
        // falls to 0台.
        data().devices.remove(3);
        com.jeremyliao.liveeventbus.LiveEventBus.get("CMS_DEVICE_GROUP_REFRESH", Long.class).post(1L);
        Host.waitFor(() -> shows(main, "0台"));
    }

    @Test
    public void aNewGroupIsCreatedAndListed() {
        CmsMainAct main = devicesTab();
        main.findViewById(R.id.btn_add_group).performClick();
        assertTrue(Host.texts(root(Host.latestDialog())).contains("新建分组"));
        Dialog dialog = enterName("二楼展厅");

        Host.waitFor(() -> shows(main, "二楼展厅"));
        assertFalse(dialog.isShowing());
        // The header count goes from 共3个分组 to 共4个分组.
        assertTrue(shows(main, "共4个分组"));
        // The new group is appended after the three existing ones, at index 3.
        assertEquals("二楼展厅", data().groups.get(3).get("groupName"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        CmsMainAct main = devicesTab();
        main.findViewById(R.id.btn_add_group).performClick();
        // A name of only spaces is refused like an empty one.
        Dialog create = enterName("  ");
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
        // Cancelling closes the dialog without creating a group.
        tap(root(create), "取消");
        assertEquals(3, data().groups.size());

        CmsDeviceListAct list = openGroup(main, "一楼大厅", "大厅画框一");
        tapRow(list, "大厅画框一");
        tap(root(Host.latestDialog()), "重命名");
        // Renaming a device to an empty name is refused as well, and the server keeps the old
        // name.
        Dialog rename = enterName("");
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        assertEquals("大厅画框一", data().devices.get(0).get("name"));
    }

    @Test
    public void theSelectedGroupIsRenamed() {
        CmsMainAct main = devicesTab();
        main.findViewById(R.id.btn_operator_group).performClick();
        tapRow(main, "会议室");
        tap(main.findViewById(R.id.opt_layout), "重命名");
        // The rename dialog opens with the group's current name filled in.
        assertEquals("会议室", ((EditText) root(Host.latestDialog()).findViewById(R.id.et_name)).getText().toString());
        enterName("大会议室");

        Host.waitFor(() -> shows(main, "大会议室"));
        assertEquals("大会议室", data().group(2).get("groupName"));
    }

    @Test
    public void aRefusedRenameKeepsTheDialogAndShowsTheServerMessage() {
        CmsMainAct main = devicesTab();
        main.findViewById(R.id.btn_operator_group).performClick();
        tapRow(main, "会议室");
        // The group is deleted on the server after it was selected, so the client still lists it
        // and the server rejects the rename.
        data().groups.remove(data().group(2));
        tap(main.findViewById(R.id.opt_layout), "重命名");
        Dialog dialog = enterName("大会议室");

        // The server's message is shown as a toast, the dialog stays open and the old name stays
        // listed.
        Host.waitFor(() -> "分组不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(shows(main, "会议室"));
    }

    @Test
    public void theSelectedGroupsAreDeletedAndTheirDevicesGoToTheDefaultGroup() {
        CmsMainAct main = devicesTab();
        main.findViewById(R.id.btn_operator_group).performClick();
        tapRow(main, "一楼大厅");
        tapRow(main, "会议室");
        tap(main.findViewById(R.id.opt_layout), "删除");
        Dialog confirm = Host.latestDialog();
        // The confirm text counts the selected groups: 2.
        assertTrue(Host.texts(root(confirm)).contains("确定删除选中的2个分组吗？"));
        tap(root(confirm), "删除");

        Host.waitFor(() -> !shows(main, "一楼大厅") && !shows(main, "会议室"));
        // The default group now shows 4台: its own 1 plus 2 from 一楼大厅 and 1 from 会议室.
        assertTrue(shows(main, "4台"));
        assertEquals(1, data().groups.size());
        assertEquals(4, data().devicesOf(0).size());
    }

    @Test
    public void multiSelectSkipsTheDefaultGroupAndTheBarFollowsTheSelection() {
        CmsMainAct main = devicesTab();
        View tabBar = main.findViewById(R.id.tabContainer);
        main.findViewById(R.id.btn_operator_group).performClick();
        // Entering multi-select shows a zero count and hides the bottom bar.
        assertTrue(shows(main, "已选择0项"));
        assertEquals(List.of(), bar(main, R.id.opt_layout));

        // Tapping the default group leaves the count at zero, so it cannot be selected.
        tapRow(main, "默认分组");
        assertTrue(shows(main, "已选择0项"));
        tapRow(main, "一楼大厅");
        assertTrue(shows(main, "已选择1项"));
        // With one group selected the bar offers rename and delete, and the tab bar is hidden.
        assertEquals(List.of("重命名", "删除"), bar(main, R.id.opt_layout));
        assertFalse(tabBar.isShown());
        tapRow(main, "会议室");
        // With two groups selected only delete remains.
        assertEquals(List.of("删除"), bar(main, R.id.opt_layout));

        // 全选 selects the two selectable groups; once all are selected the same control reads 取消全选.
        tap(root(main), "全选");
        assertTrue(shows(main, "已选择2项"));
        tapRow(main, "会议室");
        assertTrue(shows(main, "已选择1项"));
        tap(root(main), "全选");
        tap(root(main), "取消全选");
        assertTrue(shows(main, "已选择0项"));
        assertEquals(List.of(), bar(main, R.id.opt_layout));

        tapRow(main, "一楼大厅");
        // Cancelling leaves multi-select: the tab bar and title come back, and tapping a row opens
        // its devices instead of selecting it.
        tap(root(main), "取消");
        assertTrue(tabBar.isShown());
        assertTrue(main.findViewById(R.id.tv_device_title).isShown());
        tapRow(main, "会议室");
        Host.startNext(main, CmsDeviceListAct.class);
    }

    @Test
    public void groupsAreSearchedByNameAndOpenTheirDevices() {
        CmsMainAct main = devicesTab();
        CmsSearchGroupListAct search = search(main, CmsSearchGroupListAct.class, "会议", "会议室");
        // Only 会议室 matches "会议", so the result count is 1.
        assertTrue(shows(search, "共1个分组"));
        assertFalse(shows(search, "一楼大厅"));

        tapRow(search, "会议室");
        CmsDeviceListAct list = Host.startNext(search, CmsDeviceListAct.class);
        Host.waitFor(() -> shows(list, "会议室画框"));
        assertTrue(shows(list, "会议室"));
    }

    @Test
    public void searchHistoryIsNewestFirstOnceEachKeptAndCleared() {
        CmsMainAct main = devicesTab();
        CmsSearchGroupListAct search = search(main, CmsSearchGroupListAct.class, "会议", "会议室");
        EditText input = input(root(search));
        // Following the helper's search for "会议", this searches "大厅" and then "会议" again.
        for (String word : new String[] {"大厅", "会议"}) {
            input.setText(word);
            tap(root(search), "搜索");
            Host.waitFor(() -> shows(search, "共1个分组") && Host.texts(root(search)).contains(word));
        }
        // The input's clear icon goes back to the history.
        input.requestFocus();
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP at x = width − 1, y = 1 lands on the input's right edge, where its clear
        // icon sits.
        input.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, input.getWidth() - 1, 1, 0));
        Host.waitFor(() -> search.findViewById(R.id.history_search_list).isShown());
        List<String> tags = Host.texts(search.findViewById(R.id.history_search_list));
        // History is newest first, and "会议" appears once although it was searched twice.
        assertEquals(List.of("会议", "大厅"), tags.subList(0, 2));
        assertEquals(1, tags.stream().filter("会议"::equals).count());

        // A fresh screen with the same intent still shows the saved history.
        CmsSearchGroupListAct again = Host.launch(CmsSearchGroupListAct.class, search.getIntent());
        Host.waitFor(() -> Host.texts(again.findViewById(R.id.history_search_list)).contains("大厅"));
        again.findViewById(R.id.btn_delete_history).performClick();
        Host.waitFor(() -> Host.texts(again.findViewById(R.id.history_search_list)).isEmpty());
        input(root(again)).setText("会议");
        tap(root(again), "搜索");
        // After clearing, one new search leaves exactly one history entry.
        Host.waitFor(() -> ((ViewGroup) again.findViewById(R.id.history_search_list)).getChildCount() == 1);
        CmsSearchGroupListAct third = Host.launch(CmsSearchGroupListAct.class, search.getIntent());
        Host.waitFor(() -> !Host.texts(third.findViewById(R.id.history_search_list)).isEmpty());
        // A third screen shows only "会议", so the clearing was saved too.
        assertEquals(List.of("会议"), Host.texts(third.findViewById(R.id.history_search_list)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDevicesOfAGroupAreListedAndSearched() throws Exception {
        CmsDeviceListAct list = openGroup(devicesTab(), "一楼大厅", "大厅画框一");
        assertNotNull(((ImageView) list.findViewById(R.id.more_view)).getDrawable());
        MineTest.shot(root(list), "devices-of-a-group");
        assertTrue(shows(list, "一楼大厅"));
        List<String> texts = Host.texts(root(list));
        assertTrue(texts.contains("共2台设备"));
        assertTrue(texts.contains("大厅画框二"));
        // Device status words appear inside longer texts, so substrings are matched.
        assertTrue(texts.stream().anyMatch(s -> s.contains("播放中")));
        assertTrue(texts.stream().anyMatch(s -> s.contains("空闲")));

        // The search screen for devices is another CmsDeviceListAct instance.
        CmsDeviceListAct search = search(list, CmsDeviceListAct.class, "画框二", "大厅画框二");
        assertFalse(shows(search, "大厅画框一"));
    }

    @Test
    public void aDeviceOfAnotherGroupIsAddedToThisOne() {
        CmsDeviceListAct list = openGroup(devicesTab(), "会议室", "会议室画框");
        tap(root(list), "添加设备");
        CmsGroupListForMultiAddDeviceAct groups = Host.startNext(list, CmsGroupListForMultiAddDeviceAct.class);
        Host.waitFor(() -> shows(groups, "一楼大厅"));
        tapRow(groups, "一楼大厅");
        CmsDeviceListForAddToGroupAct devices = Host.startNext(groups, CmsDeviceListForAddToGroupAct.class);
        Host.waitFor(() -> shows(devices, "大厅画框一"));
        assertTrue(shows(devices, "一楼大厅"));

        // Tapping a device adds it at once: the server moves device 1 into group 2 before 完成 is
        // tapped.
        tapRow(devices, "大厅画框一");
        Host.waitFor(() -> shows(devices, "已添加"));
        assertEquals(2, groupOf(1));
        // The group's list, still open underneath, updates to two devices.
        Host.waitFor(() -> shows(list, "大厅画框一") && shows(list, "共2台设备"));

        tap(root(devices), "完成");
        assertTrue(devices.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
        // Replaying RESULT_OK into the group picker makes it finish too.
        shadowOf(groups).receiveResult(devices.getIntent(), Activity.RESULT_OK, null);
        assertTrue(groups.isFinishing());
    }

    @Test
    public void aDeviceAddedOnTheSearchScreenIsReportedWhenTheListIsDone() {
        CmsDeviceListAct list = openGroup(devicesTab(), "会议室", "会议室画框");
        tap(root(list), "添加设备");
        CmsGroupListForMultiAddDeviceAct groups = Host.startNext(list, CmsGroupListForMultiAddDeviceAct.class);
        Host.waitFor(() -> shows(groups, "一楼大厅"));
        tapRow(groups, "一楼大厅");
        CmsDeviceListForAddToGroupAct devices = Host.startNext(groups, CmsDeviceListForAddToGroupAct.class);
        Host.waitFor(() -> shows(devices, "大厅画框一"));

        CmsDeviceListForAddToGroupAct search = search(devices, CmsDeviceListForAddToGroupAct.class, "画框一", "大厅画框一");
        tapRow(search, "大厅画框一");
        Host.waitFor(() -> shows(search, "已添加"));
        // The search screen is closed with back and its finish handed to the device list.
        search.onBackPressed();
        Host.finishInto(search, devices);
        tap(root(devices), "完成");
        // The device list reports RESULT_OK even though the device was added on the search screen.
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
    }

    @Test
    public void selectedDevicesAreMovedToAnotherGroup() {
        CmsDeviceListAct list = openGroup(devicesTab(), "一楼大厅", "大厅画框一");
        list.findViewById(R.id.btn_operator_device).performClick();
        tapRow(list, "大厅画框二");
        tap(list.findViewById(R.id.opt_layout), "移动");
        CmsGroupListForMoveDeviceAct groups = Host.startNext(list, CmsGroupListForMoveDeviceAct.class);
        Host.waitFor(() -> shows(groups, "会议室"));
        tapRow(groups, "会议室");
        CmsDeviceListForMoveAct target = Host.startNext(groups, CmsDeviceListForMoveAct.class);
        Host.waitFor(() -> shows(target, "会议室画框"));

        // The move button counts the selected devices, here 1.
        tap(root(target), "移动（1）");
        Host.waitFor(target::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(target).getResultCode());
        // Device 2 moved to group 2 while device 1 stayed in group 1.
        assertEquals(2, groupOf(2));
        assertEquals(1, groupOf(1));
        shadowOf(groups).receiveResult(target.getIntent(), Activity.RESULT_OK, null);
        assertTrue(groups.isFinishing());
        // The source list drops the moved device and its count falls to 1.
        Host.waitFor(() -> !shows(list, "大厅画框二"));
        assertTrue(shows(list, "共1台设备"));
    }

    @Test
    public void aDeviceIsRenamedFromItsMoreDialog() {
        CmsDeviceListAct list = openGroup(devicesTab(), "一楼大厅", "大厅画框一");
        // Outside multi-select, tapping a device opens its more dialog.
        tapRow(list, "大厅画框一");
        Dialog more = Host.latestDialog();
        assertTrue(Host.texts(root(more)).containsAll(List.of("重命名", "删除", "移动", "取消")));
        tap(root(more), "重命名");
        Dialog rename = enterName("迎宾画框");

        Host.waitFor(() -> shows(list, "迎宾画框"));
        assertFalse(rename.isShowing());
        // The server entry at index 0, 大厅画框一, now carries the new name.
        assertEquals("迎宾画框", data().devices.get(0).get("name"));
    }

    @Test
    public void allDevicesOfAGroupAreSelectedAndDeleted() {
        CmsMainAct main = devicesTab();
        CmsDeviceListAct list = openGroup(main, "一楼大厅", "大厅画框一");
        list.findViewById(R.id.btn_operator_device).performClick();
        // The bar stays hidden until something is selected.
        assertEquals(List.of(), bar(list, R.id.opt_layout));
        tap(root(list), "全选");
        assertTrue(shows(list, "已选择2项"));
        // With devices selected the bar offers delete, move and restart among its options.
        assertTrue(bar(list, R.id.opt_layout).containsAll(List.of("删除", "移动", "重启")));
        tap(list.findViewById(R.id.opt_layout), "删除");
        Dialog confirm = Host.latestDialog();
        assertTrue(Host.texts(root(confirm)).contains("确定删除选中的2台设备吗？"));
        tap(root(confirm), "删除");

        Host.waitFor(() -> !shows(list, "大厅画框一") && !shows(list, "大厅画框二"));
        assertNull(Host.findByText(root(list), "共2台设备"));
        // The server keeps the other two devices, and group 1 is left empty.
        assertEquals(2, data().devices.size());
        assertTrue(data().devicesOf(1).isEmpty());
        // The devices tab underneath updates to 0台 for the emptied group.
        Host.waitFor(() -> shows(main, "0台"));
        // The empty group's list still offers 添加设备.
        assertNotNull(Host.findByText(root(list), "添加设备"));
    }

    @Test
    public void aDeviceDeletedOnTheSearchScreenLeavesTheGroupListToo() {
        CmsDeviceListAct list = openGroup(devicesTab(), "一楼大厅", "大厅画框一");
        CmsDeviceListAct search = search(list, CmsDeviceListAct.class, "画框一", "大厅画框一");
        tapRow(search, "大厅画框一");
        tap(root(Host.latestDialog()), "删除");
        // The first 删除 is in the more dialog; the second confirms the deletion.
        tap(root(Host.latestDialog()), "删除");

        Host.waitFor(() -> !shows(search, "大厅画框一"));
        // Deleting on the search screen also removes the device from the group list underneath,
        // while the other device stays.
        Host.waitFor(() -> !shows(list, "大厅画框一"));
        assertTrue(shows(list, "大厅画框二"));
    }
}
