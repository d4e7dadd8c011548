/*
 * Drives the add-device flow in Robolectric, from a scanned code through naming, group choice and
 * the success screen, and checks what the devices tab and device list show afterwards. Before each
 * test StandIn.reset() runs and then StandIn.logIn(); after each test Host.closeAll() runs. The
 * helpers chain screens by hand and must run in order: openAddDevice starts CmsAddDeviceAct with
 * the code, openGroupPicker taps the group row and starts the picker it requested, and pick
 * replays the picker's result into the add screen. rowOf climbs from a text to its list row, which
 * groupInfo and pick use to read or tap a group.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.device.CmsAddDeviceAct;
import com.galmelix.art.cms.ui.activity.device.CmsAddDeviceSuccessAct;
import com.galmelix.art.cms.ui.activity.device.deviceGroupList.CmsGroupListForAddDeviceAct;
import com.galmelix.art.cms.ui.activity.device.deviceList.CmsDeviceListAct;
import com.galmelix.art.cms.ui.activity.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Bind a scanned device with a name and group and pick that group or create one,
 * against the CMS stand-in (its unbound frames have the codes 9101 and 9102).
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @Before
    public void standIn() {
        // Reset runs before logIn so every test sees the same data, for example three groups with
        // 会议室 holding 1台.
        StandIn.reset();
        StandIn.logIn();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /** The add-device screen as ScanActivity opens it for a checked code. */
    private static CmsAddDeviceAct openAddDevice(String code) {
        // The scanned code travels as the "BO" extra; the tests pass 9101 or 9102.
        return Host.launch(CmsAddDeviceAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CmsAddDeviceAct.class).putExtra("BO", code));
    }

    /** Taps the group row and opens the group picker it asks for. */
    private static CmsGroupListForAddDeviceAct openGroupPicker(CmsAddDeviceAct add) {
        add.findViewById(R.id.et_equipment_group).performClick();
        // peek leaves the request queued, so pick can still fetch it later with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(add).peekNextStartedActivityForResult();
        // The add screen must ask for the picker with request code 4097.
        assertEquals(4097, asked.requestCode);
        CmsGroupListForAddDeviceAct picker = Host.startNext(add, CmsGroupListForAddDeviceAct.class);
        // Waits for the groups to load and then for the refresh to settle, so later taps land on a
        // stable list.
        Host.waitFor(() -> Host.findByText(picker.getWindow().getDecorView(), "会议室") != null);
        Host.waitForRefreshDone(picker.getWindow().getDecorView());
        return picker;
    }

    /** Taps the group in the picker and hands its result back to the add-device screen. */
    private static void pick(CmsAddDeviceAct add, CmsGroupListForAddDeviceAct picker, String group) {
        rowOf(picker.getWindow().getDecorView(), group).performClick();
        // Tapping a group finishes the picker at once, leaving its result code and intent on its
        // shadow.
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        // receiveResult hands the picker's result to the add screen's onActivityResult under the
        // original request intent, standing in for the framework's delivery.
        shadowOf(add).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    private static View rowOf(View root, String text) {
        View view = Host.findByText(root, text);
        // Climbs parents until the parent is the RecyclerView; for a name TextView nested in a row
        // layout, this returns the row layout, which is the view the list clicks.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String groupInfo(View root, String group) {
        // Reads the count text of the group's row, for example "1台".
        return ((TextView) rowOf(root, group).findViewById(R.id.tv_group_info)).getText().toString();
    }

    private static Dialog openCreateGroupDialog(CmsGroupListForAddDeviceAct picker) {
        picker.findViewById(R.id.btn_create_group).performClick();
        Dialog dialog = Host.latestDialog();
        // The dialog is recognised by its title 新建分组, confirming the tap opened the right one.
        assertNotNull(Host.findByText(dialog.getWindow().getDecorView(), "新建分组"));
        return dialog;
    }

    @Test
    public void theBoundDeviceShowsInItsGroup() {
        // Child 2 of tabContainer is the devices tab.
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        ((ViewGroup) main.findViewById(R.id.tabContainer)).getChildAt(2).performClick();
        View mainRoot = main.getWindow().getDecorView();
        Host.waitFor(() -> Host.findByText(mainRoot, "会议室") != null);
        // Before binding, 会议室 holds one device.
        assertEquals("1台", groupInfo(mainRoot, "会议室"));

        CmsAddDeviceAct add = openAddDevice("9101");
        ((EditText) add.findViewById(R.id.et_equipment_name)).setText("新画框");
        pick(add, openGroupPicker(add), "会议室");
        assertEquals("会议室", ((TextView) add.findViewById(R.id.tv_group)).getText().toString());
        // Confirming opens the success screen and finishes the add screen.
        add.findViewById(R.id.btn_ok_add).performClick();
        CmsAddDeviceSuccessAct done = Host.startNext(add, CmsAddDeviceSuccessAct.class);
        assertTrue(add.isFinishing());

        done.findViewById(R.id.btn_ok_add).performClick();
        assertTrue(done.isFinishing());
        ((ViewGroup) main.findViewById(R.id.tabContainer)).getChildAt(2).performClick();
        Host.waitFor(() -> "2台".equals(groupInfo(mainRoot, "会议室")));
        rowOf(mainRoot, "会议室").performClick();
        CmsDeviceListAct devices = Host.startNext(main, CmsDeviceListAct.class);
        Host.waitFor(() -> Host.findByText(devices.getWindow().getDecorView(), "新画框") != null);
        // The group's existing device stays listed next to the new one.
        assertNotNull(Host.findByText(devices.getWindow().getDecorView(), "会议室画框"));
    }

    @Test
    public void continueAddingOpensTheScannerAgain() {
        CmsAddDeviceSuccessAct done = Host.launch(CmsAddDeviceSuccessAct.class, null);
        done.findViewById(R.id.btn_continue_add).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(done).getLastRequestedPermission();
        // Takes the permission dialog's intent off the queue, so the screen started next is the
        // scanner.
        shadowOf(done).getNextStartedActivity(); // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand with the request code and permissions the screen asked
        // for.
        done.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.startNext(done, ScanActivity.class);
        // The success screen finishes only after time passes; one second of clock is advanced
        // before the check.
        Host.advance(Duration.ofSeconds(1));
        assertTrue(done.isFinishing());
    }

    @Test
    public void pickAGroupOrCreateANewOne() {
        CmsAddDeviceAct add = openAddDevice("9102");
        CmsGroupListForAddDeviceAct picker = openGroupPicker(add);
        Dialog create = openCreateGroupDialog(picker);
        ((EditText) create.findViewById(R.id.et_name)).setText("二楼展厅");
        Host.findByText(create.getWindow().getDecorView(), "确定").performClick();
        // On success the dialog closes, a toast reads 分组创建成功, and the new group appears with 0台.
        Host.waitFor(() -> !create.isShowing());
        assertNotNull(Host.findByText(ShadowToast.getLatestToast().getView(), "分组创建成功"));
        Host.waitFor(() -> Host.findByText(picker.getWindow().getDecorView(), "二楼展厅") != null);
        assertEquals("0台", groupInfo(picker.getWindow().getDecorView(), "二楼展厅"));

        // The newly created group can be picked like any other and is shown on the add screen.
        pick(add, picker, "二楼展厅");
        assertEquals("二楼展厅", ((TextView) add.findViewById(R.id.tv_group)).getText().toString());
    }

    @Test
    public void anEmptyGroupNameIsRefused() {
        CmsGroupListForAddDeviceAct picker = openGroupPicker(openAddDevice("9102"));
        Dialog create = openCreateGroupDialog(picker);
        // Confirming with no name shows a toast and keeps the dialog open.
        Host.findByText(create.getWindow().getDecorView(), "确定").performClick();
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isShowing());
        // The server still has its three groups, so nothing was created.
        assertEquals(3, StandIn.server().data.groups.size());
    }

    @Test
    public void theDeviceNameTakesLettersDigitsChineseAndUnderscoreUpTo15() {
        CmsAddDeviceAct add = openAddDevice("9101");
        EditText name = add.findViewById(R.id.et_equipment_name);
        // Text with a disallowed character, a space here or a hyphen below, clears the whole field
        // rather than dropping that character.
        name.setText("大厅 画框");
        assertEquals("", name.getText().toString());
        name.setText("画框-1");
        assertEquals("", name.getText().toString());
        // Chinese, Latin letters, digits and underscore pass unchanged.
        name.setText("大厅画框_A1");
        assertEquals("大厅画框_A1", name.getText().toString());
        // 18 characters are cut to the first 15: "1234567890abcdefgh" becomes "1234567890abcde".
        name.setText("1234567890abcdefgh");
        assertEquals("1234567890abcde", name.getText().toString());

        // An empty name is refused on confirm: a toast appears, no screen is started and the add
        // screen stays open.
        name.setText("");
        add.findViewById(R.id.btn_ok_add).performClick();
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).peekNextStartedActivity());
        assertFalse(add.isFinishing());
    }
}
