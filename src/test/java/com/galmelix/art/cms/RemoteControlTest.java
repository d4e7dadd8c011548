/*
 * Drives each remote-control screen that the device list opens, and checks what reaches the
 * server's per-device records. Every test opens its screen through open, which runs
 * ActionDispatcher on Device objects built from the seeded device maps and launches the activity
 * it starts. The server data is then read back through commandsOf for command names and settingsOf
 * for the settings map. Setup resets the server and logs in, and teardown closes all screens, so
 * each test begins from the same seed. Other helpers tap the vertical bars, pick times and
 * weekdays through the dialog and screen they open, and read toast text and grid items.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.bean.vo.Device;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceBrightnessControlAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceCheckUpgradeAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceCleanAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceListForScreenShotAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceRestartAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceScreenShotAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceTimePoweredAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsDeviceVolumeControlAct;
import com.galmelix.art.cms.ui.activity.device.remote.CmsSelectWeekDayAct;
import com.galmelix.art.cms.bean.vo.DeviceScreenShot;
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter;
import com.galmelix.art.cms.ui.custom.CmsOperatorType;
import com.task.force.commonacc.sdk.dragphotoview.DragPhotoViewActivity;
import com.galmelix.art.cms.viewmodel.CmsDeviceViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ActionDispatcher;

/** Remote control of the frames against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteControlTest {

    @Before
    public void standIn() {
        StandIn.reset();
        StandIn.logIn();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /** The seeded frames with these ids, as the device list holds them. */
    static List<Device> devices(int... ids) {
        // Copies id, name, MAC and online status from each seeded map whose deviceId matches, in
        // the order the ids are given; an id with no seeded map adds nothing, and a repeated id
        // adds its device twice.
        List<Device> out = new ArrayList<>();
        for (int id : ids) {
            for (Map<String, Object> m : StandIn.server().data.devices) {
                // deviceId is read through Number, so an Integer or a Long value in the map
                // compares the same way.
                if (((Number) m.get("deviceId")).intValue() == id) {
                    Device d = new Device();
                    d.setDeviceId(id);
                    d.setName((String) m.get("name"));
                    d.setMac((String) m.get("mac"));
                    d.setOnlineStatus((String) m.get("onlineStatus"));
                    out.add(d);
                }
            }
        }
        return out;
    }

    /** Opens the operation's screen as the device list does, through ActionDispatcher. */
    static <T extends Activity> T open(Class<T> screen, CmsOperatorType type, int... ids) {
        // The view model is new and the last two arguments are null; the next activity started on
        // the application is taken as the result of dispatchAction, and it must name the requested
        // screen before it is launched with that same intent.
        new ActionDispatcher(RuntimeEnvironment.getApplication(), new CmsDeviceViewModel(), null, null)
                .dispatchAction(devices(ids), type);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Host.launch(screen, intent);
    }

    /**
     * Returns the command names recorded on the device's map, a fresh empty list that is not
     * stored when it has none yet, or null if no seeded device has that id.
     */
    @SuppressWarnings("unchecked")
    static List<String> commandsOf(int deviceId) {
        for (Map<String, Object> m : StandIn.server().data.devices) {
            if (((Number) m.get("deviceId")).intValue() == deviceId) {
                return (List<String>) m.getOrDefault("commands", new ArrayList<String>());
            }
        }
        return null;
    }

    /**
     * Same lookup as commandsOf for the settings map; with no settings yet it returns an immutable
     * empty map, so callers only read from it.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> settingsOf(int deviceId) {
        for (Map<String, Object> m : StandIn.server().data.devices) {
            if (((Number) m.get("deviceId")).intValue() == deviceId) {
                return (Map<String, Object>) m.getOrDefault("settings", Map.of());
            }
        }
        return null;
    }

    /** The text of the latest toast, plain or with an icon. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        // A toast built with a custom view has no plain text, so the last of the texts Host.texts
        // collects from its view is returned, or null if there are none.
        List<String> texts = Host.texts(ShadowToast.getLatestToast().getView());
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** A finger on the vertical bar at the given fraction of its height from the top. */
    static void touch(View bar, float fromTop) {
        // DOWN and UP land on the same point at x=1, making a tap; with a 400-pixel bar and
        // fromTop 0.25, y is 100. The tests read 75 for 0.25 and 90 for 0.1, so both bars show the
        // share of height below the touch.
        float y = bar.getHeight() * fromTop;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, y, 0));
    }

    static void shot(View root, String name) throws Exception {
        // Advancing the clock 300 ms first lets delayed UI work run before Host.screenshot
        // captures the view under the given name.
        Host.advance(java.time.Duration.ofMillis(300));
        Host.screenshot(root, name);
    }

    static String text(Activity act, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if the screen has no such view.
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void restartSendsTheRebootToTheChosenFramesAndCloses() throws Exception {
        CmsDeviceRestartAct act = open(CmsDeviceRestartAct.class, CmsOperatorType.RESTART, 1, 2);
        assertEquals("重启设备", text(act, R.id.action_bar_title));
        shot(act.getWindow().getDecorView(), "remote-restart");
        act.findViewById(R.id.btn_restart).performClick();
        // Waiting on frame 2 and then requiring frame 1 to hold exactly one reboot shows that each
        // chosen frame got the command once, with nothing else sent.
        Host.waitFor(() -> commandsOf(2).contains("SA_SYSTEM_REBOOT"));
        assertEquals(List.of("SA_SYSTEM_REBOOT"), commandsOf(1));
        Host.waitFor(act::isFinishing);
    }

    @Test
    public void cleanCacheAsksFirstThenSends() {
        CmsDeviceCleanAct act = open(CmsDeviceCleanAct.class, CmsOperatorType.CLEAN_CACHE, 4);
        act.findViewById(R.id.btn_clean).performClick();
        // The click only opens a confirmation dialog: it shows the restart notice, frame 4 has no
        // command yet, and only the dialog's clean button sends the command and closes it.
        Dialog dialog = Host.latestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(act.getString(R.string.cms_operator_restart_notice)));
        assertTrue(commandsOf(4).isEmpty());
        Host.findByText(dialog.getWindow().getDecorView(), act.getString(R.string.cms_btn_clean)).performClick();
        Host.waitFor(() -> commandsOf(4).contains("SA_CLEAN_CACHE"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upgradeShowsTheVersionsThenTheFrameIsUpToDate() throws Exception {
        CmsDeviceCheckUpgradeAct act = open(CmsDeviceCheckUpgradeAct.class, CmsOperatorType.CHECK_UPGRADE, 1);
        // The screen's root stays hidden until it has loaded, so each open waits on that
        // visibility before reading the title.
        Host.waitFor(() -> act.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        assertEquals("当前版本：1.2.0，最新版本：1.3.0", text(act, R.id.tv_title));
        shot(act.getWindow().getDecorView(), "remote-upgrade");
        act.findViewById(R.id.btn_check).performClick();
        Host.waitFor(() -> commandsOf(1).contains("SA_SYSTEM_UPGRADE"));

        // Reopened for frames 1 and 2 together, the title gives the multi-frame string with the
        // button enabled; frame 1 alone, opened a third time after its upgrade, shows the
        // up-to-date string with the button disabled.
        CmsDeviceCheckUpgradeAct again = open(CmsDeviceCheckUpgradeAct.class, CmsOperatorType.CHECK_UPGRADE, 1, 2);
        Host.waitFor(() -> again.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        assertEquals(act.getString(R.string.cms_multi_need_upgrade), text(again, R.id.tv_title));
        assertTrue(again.findViewById(R.id.btn_check).isEnabled());

        CmsDeviceCheckUpgradeAct upToDate = open(CmsDeviceCheckUpgradeAct.class, CmsOperatorType.CHECK_UPGRADE, 1);
        Host.waitFor(() -> upToDate.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        assertEquals(act.getString(R.string.cms_not_need_upgrade), text(upToDate, R.id.tv_title));
        assertFalse(upToDate.findViewById(R.id.btn_check).isEnabled());
    }

    @Test
    public void brightnessIsSetByHandOrLeftToTheFrame() throws Exception {
        CmsDeviceBrightnessControlAct act = open(CmsDeviceBrightnessControlAct.class, CmsOperatorType.BRIGHTNESS_CONTROL, 1);
        Host.waitFor(() -> act.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        // 80 is what frame 1 reports; the tap a quarter from the top shows 75 at once, yet the
        // settings stay empty until OK sends light 75 with auto false.
        assertEquals("80", text(act, R.id.tv_pb_value));
        shot(act.getWindow().getDecorView(), "remote-light");
        ProgressBar bar = act.findViewById(R.id.pb_progress);
        touch(bar, 0.25f);
        assertEquals("75", text(act, R.id.tv_pb_value));
        assertTrue(settingsOf(1).isEmpty());
        act.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Integer.valueOf(75).equals(settingsOf(1).get("light")));
        assertEquals(false, settingsOf(1).get("auto"));

        // Turning the switch on sends auto true without OK and disables OK; reopening then shows
        // the switch checked and the bar disabled, read back from the server.
        act.findViewById(R.id.iv_switch).performClick();
        Host.waitFor(() -> Boolean.TRUE.equals(settingsOf(1).get("auto")));
        assertFalse(act.findViewById(R.id.btn_ok).isEnabled());

        CmsDeviceBrightnessControlAct again = open(CmsDeviceBrightnessControlAct.class, CmsOperatorType.BRIGHTNESS_CONTROL, 1);
        Host.waitFor(() -> again.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        assertTrue(((CompoundButton) again.findViewById(R.id.iv_switch)).isChecked());
        assertFalse(again.findViewById(R.id.pb_progress).isEnabled());
    }

    @Test
    public void volumeIsSetAndFramesThatDifferShowFifty() throws Exception {
        CmsDeviceVolumeControlAct act = open(CmsDeviceVolumeControlAct.class, CmsOperatorType.VOLUME_CONTROL, 2);
        Host.waitFor(() -> act.findViewById(R.id.volume_text).getVisibility() == View.VISIBLE);
        // 30 is frame 2's volume, and the tap at 0.1 from the top shows 90, which is sent only on
        // OK. Opened afterwards for frames 1 and 2, whose volumes differ, the screen shows 50.
        assertEquals("30", text(act, R.id.volume_text));
        shot(act.getWindow().getDecorView(), "remote-volume");
        touch(act.findViewById(R.id.volume_bar), 0.1f);
        assertEquals("90", text(act, R.id.volume_text));
        act.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Integer.valueOf(90).equals(settingsOf(2).get("volume")));

        CmsDeviceVolumeControlAct both = open(CmsDeviceVolumeControlAct.class, CmsOperatorType.VOLUME_CONTROL, 1, 2);
        Host.waitFor(() -> both.findViewById(R.id.volume_text).getVisibility() == View.VISIBLE);
        assertEquals("50", text(both, R.id.volume_text));
    }

    @Test
    public void commandsToOfflineFramesReachOnlyTheOnlineOnes() {
        // Frame 3 alone gets only the all-offline toast and no command; chosen together with frame
        // 4, only frame 4 receives the reboot.
        CmsDeviceRestartAct onlyOffline = open(CmsDeviceRestartAct.class, CmsOperatorType.RESTART, 3);
        onlyOffline.findViewById(R.id.btn_restart).performClick();
        Host.waitFor(() -> "设备均不在线".equals(toast()));
        assertTrue(commandsOf(3).isEmpty());

        CmsDeviceRestartAct mixed = open(CmsDeviceRestartAct.class, CmsOperatorType.RESTART, 3, 4);
        mixed.findViewById(R.id.btn_restart).performClick();
        Host.waitFor(() -> commandsOf(4).contains("SA_SYSTEM_REBOOT"));
        assertTrue(commandsOf(3).isEmpty());
    }

    /** Picks the time in the picker that the row opens. */
    static void pickTime(CmsDeviceTimePoweredAct act, int row, int hour, int minute) {
        // The row's click opens a dialog whose NumberPickers are gathered in tree order; the
        // fourth, fifth and sixth get hour, minute and 0 before its confirm button is clicked,
        // which yields values such as 08:30:00.
        act.findViewById(row).performClick();
        Dialog picker = Host.latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(3).setValue(hour);
        wheels.get(4).setValue(minute);
        wheels.get(5).setValue(0);
        Host.findByText(picker.getWindow().getDecorView(), "确定").performClick();
    }

    static void collectWheels(View v, List<NumberPicker> out) {
        // Walks depth-first in child order, so pickers come out in layout order; a NumberPicker's
        // own children are not searched because that branch is taken first.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Ticks the given days (0 = Monday) on the weekday screen the repeat row opens, and comes back. */
    static void pickDays(CmsDeviceTimePoweredAct act, int... days) throws Exception {
        // The repeat row starts the weekday screen for a result under request code 0x1007; that
        // screen is launched with the intent, must list seven rows, and has the given rows
        // clicked.
        act.findViewById(R.id.repeat_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(0x1007, started.requestCode);
        CmsSelectWeekDayAct week = Host.launch(CmsSelectWeekDayAct.class, started.intent);
        ViewGroup rows = week.findViewById(R.id.week_day_container);
        assertEquals(7, rows.getChildCount());
        for (int day : days) {
            rows.getChildAt(day).performClick();
        }
        shot(week.getWindow().getDecorView(), "remote-week");
        // Finishing the weekday screen and passing its result code and intent to receiveResult
        // stands in for the return, so the repeat text of the calling screen updates.
        week.finish();
        shadowOf(act).receiveResult(started.intent, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
    }

    @Test
    public void timedPowerOnWorkdaysIsSentAndShownAgain() throws Exception {
        CmsDeviceTimePoweredAct act = open(CmsDeviceTimePoweredAct.class, CmsOperatorType.TIMED_POWER_SWITCH, 1);
        Host.waitFor(() -> act.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        // OK stays hidden until the switch is turned on, so the switch click must come before any
        // OK.
        assertEquals(View.GONE, act.findViewById(R.id.btn_ok).getVisibility());
        act.findViewById(R.id.switch_view).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_ok).getVisibility());

        pickDays(act, 0, 1, 2, 3, 4);
        assertEquals("工作日", text(act, R.id.repeat_text));
        pickTime(act, R.id.on_time_layout, 8, 30);
        pickTime(act, R.id.off_time_layout, 20, 0);
        assertEquals("08:30:00", text(act, R.id.tv_on_time));
        shot(act.getWindow().getDecorView(), "remote-power");
        act.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> Boolean.TRUE.equals(settingsOf(1).get("powerEnable")));
        // timePowerConfig holds seven flags starting with Sunday: days 0 to 4, Monday to Friday,
        // give 0,1,1,1,1,1,0, and times are sent as HH:mm:ss.
        assertEquals("0,1,1,1,1,1,0", settingsOf(1).get("timePowerConfig"));
        assertEquals("08:30:00", settingsOf(1).get("powerOnDate"));
        assertEquals("20:00:00", settingsOf(1).get("powerOffDate"));

        CmsDeviceTimePoweredAct again = open(CmsDeviceTimePoweredAct.class, CmsOperatorType.TIMED_POWER_SWITCH, 1);
        Host.waitFor(() -> again.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_view)).isChecked());
        assertEquals("工作日", text(again, R.id.repeat_text));
        assertEquals("20:00:00", text(again, R.id.tv_off_time));

        // Turning the switch off on the reopened screen sends powerEnable false by itself, with no
        // OK.
        again.findViewById(R.id.switch_view).performClick();
        Host.waitFor(() -> Boolean.FALSE.equals(settingsOf(1).get("powerEnable")));
    }

    @Test
    public void timedPowerNeedsADayATimeAndOffAfterOn() throws Exception {
        CmsDeviceTimePoweredAct act = open(CmsDeviceTimePoweredAct.class, CmsOperatorType.TIMED_POWER_SWITCH, 2);
        Host.waitFor(() -> act.findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
        act.findViewById(R.id.switch_view).performClick();
        // OK checks in order: with no day it shows the empty-repeat toast, with days but no time
        // the empty-time toast, and with off equal to on the range toast.
        act.findViewById(R.id.btn_ok).performClick();
        assertEquals(act.getString(R.string.cms_error_empty_power_repeat), toast());

        pickDays(act, 5, 6);
        assertEquals("周末", text(act, R.id.repeat_text));
        act.findViewById(R.id.btn_ok).performClick();
        assertEquals(act.getString(R.string.cms_error_empty_power_time), toast());

        pickTime(act, R.id.on_time_layout, 9, 0);
        pickTime(act, R.id.off_time_layout, 9, 0);
        act.findViewById(R.id.btn_ok).performClick();
        assertEquals(act.getString(R.string.cms_error_time_power_range), toast());

        // Rows toggle and the weekday screen keeps the earlier choice, so clicking 5 and 0 on top
        // of 5 and 6 leaves 0 and 6, shown as Monday and Sunday.
        pickDays(act, 5, 0);
        assertEquals("周一,周日", text(act, R.id.repeat_text));
        // Only the off time changes, so on stays 09:00:00 and off 18:00:00 passes the range check;
        // Sunday and Monday give 1,1,0,0,0,0,0.
        pickTime(act, R.id.off_time_layout, 18, 0);
        act.findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> "1,1,0,0,0,0,0".equals(settingsOf(2).get("timePowerConfig")));
        assertEquals("18:00:00", settingsOf(2).get("powerOffDate"));
    }

    static RecyclerView list(View v) {
        return Host.find(v, x -> x instanceof RecyclerView);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> tiles(Activity act) {
        // Reads the adapter's items rather than the laid-out children, so it works before layout;
        // it gives an empty list when there is no list or adapter, and casts the items unchecked
        // to the caller's type.
        RecyclerView list = list(act.getWindow().getDecorView());
        return list == null || list.getAdapter() == null ? List.of()
                : ((RecycleBaseAdapter<T>) list.getAdapter()).getItems();
    }

    @Test
    public void screenshotsArriveLiveAndOpenLarge() throws Exception {
        CmsDeviceScreenShotAct act = open(CmsDeviceScreenShotAct.class, CmsOperatorType.SCREEN_SHOT, 1, 3);
        act.findViewById(R.id.btn_screen_shot).performClick();
        CmsDeviceListForScreenShotAct shots = Host.startNext(act, CmsDeviceListForScreenShotAct.class);
        // Results arrive over time, so the wait covers both the tile count and frame 1 reaching
        // complete; tiles keep the chosen order, with frame 3 second and offline.
        Host.waitFor(() -> tiles(shots).size() == 2 && "complete".equals(((DeviceScreenShot) tiles(shots).get(0)).getStatus()));
        assertEquals("offline", ((DeviceScreenShot) tiles(shots).get(1)).getStatus());
        assertTrue(((DeviceScreenShot) tiles(shots).get(0)).getUrl().endsWith("screenshot/img/1.png"));
        // Items can be present before their views, so the clicks below wait until two child views
        // exist.
        Host.waitFor(() -> list(shots.getWindow().getDecorView()).getChildCount() == 2);
        shot(shots.getWindow().getDecorView(), "remote-screenshots");

        RecyclerView grid = list(shots.getWindow().getDecorView());
        // The offline tile starts nothing, while the complete one opens the large viewer with its
        // URL as the only entry of urls.
        grid.getChildAt(1).performClick();
        assertEquals(null, shadowOf(shots).peekNextStartedActivity());
        grid.getChildAt(0).performClick();
        Intent large = shadowOf(shots).getNextStartedActivity();
        assertEquals(DragPhotoViewActivity.class.getName(), large.getComponent().getClassName());
        assertEquals(List.of(((DeviceScreenShot) tiles(shots).get(0)).getUrl()), large.getStringArrayListExtra("urls"));

        // A new screenshot of the same device, its status unchanged, is the one its tile opens.
        DeviceScreenShot first = (DeviceScreenShot) tiles(shots).get(0);
        // Only the URL differs from the first tile, so the later click shows whether the tile
        // opens the current item's URL.
        DeviceScreenShot retaken = new DeviceScreenShot();
        retaken.setDeviceId(first.getDeviceId());
        retaken.setStatus(first.getStatus());
        retaken.setUrl(first.getUrl().replace("1.png", "2.png"));
        ArrayList<DeviceScreenShot> next = new ArrayList<>(List.of(retaken, (DeviceScreenShot) tiles(shots).get(1)));
        ((RecycleBaseAdapter<DeviceScreenShot>) grid.getAdapter()).setItems(next);
        // The click waits until pending adapter updates and a requested layout have cleared, so
        // child 0 is bound to the new item.
        Host.waitFor(() -> !grid.hasPendingAdapterUpdates() && !grid.isLayoutRequested());
        grid.getChildAt(0).performClick();
        assertEquals(List.of(retaken.getUrl()), shadowOf(shots).getNextStartedActivity().getStringArrayListExtra("urls"));
    }

    @Test
    public void aRefusedScreenshotConnectionIsReportedAndCloses() {
        // After issueToken the shot list's connection is refused: the error dialog shows, and its
        // confirm button finishes the shot list.
        StandIn.server().issueToken("1001");
        CmsDeviceScreenShotAct act = open(CmsDeviceScreenShotAct.class, CmsOperatorType.SCREEN_SHOT, 1);
        act.findViewById(R.id.btn_screen_shot).performClick();
        CmsDeviceListForScreenShotAct shots = Host.startNext(act, CmsDeviceListForScreenShotAct.class);
        Host.waitFor(() -> Host.latestDialog() != null && Host.latestDialog().isShowing());
        View dialog = Host.latestDialog().getWindow().getDecorView();
        assertTrue(Host.texts(dialog).contains("连接异常，请稍后重试"));
        Host.findByText(dialog, "确定").performClick();
        assertTrue(shots.isFinishing());
    }
}
