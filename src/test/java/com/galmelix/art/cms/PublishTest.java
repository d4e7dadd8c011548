/*
 * Exercises fast publishing from start to finish. Pictures, material-library artworks, a video or
 * a notice are chosen on the publish screen's tabs and sent to groups or devices, then the stored
 * plan and the recorded request are read back from the StandIn server's data. Each test logs in
 * fresh, installs MediaStoreHost and grants storage read permission. openPublish reaches the
 * publish screen from home and keeps main for later checks on home. The tests start
 * CmsUploadService themselves for pictures and video, and newPlan waits until that service has
 * stopped and home shows the new plan.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.service.CmsUploadService;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.plan.CmsNoticePreViewAct;
import com.galmelix.art.cms.ui.activity.publish.CmsDeviceListForPublishAct;
import com.galmelix.art.cms.ui.activity.publish.CmsGalleryPicPreviewAct;
import com.galmelix.art.cms.ui.activity.publish.CmsGroupListForPublishAct;
import com.galmelix.art.cms.ui.activity.publish.CmsPicPreviewAct;
import com.galmelix.art.cms.ui.activity.publish.CmsPublishAct;
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicAct;
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicGalleryFolderAct;
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicGalleryImageAct;
import com.galmelix.art.cms.ui.activity.publish.CmsSelectVideoAct;
import com.galmelix.art.cms.ui.activity.publish.CmsVideoViewerAct;
import com.galmelix.art.cms.ui.activity.publish.republish.CmsDeviceListForRepublishAct;
import com.galmelix.art.cms.ui.activity.publish.republish.CmsRepublishFastAct;
import com.galmelix.art.cms.ui.fragment.CmsPublishNoticeFrag;
import com.galmelix.art.cms.ui.fragment.CmsPublishPicFrag;
import com.galmelix.art.cms.ui.fragment.CmsPublishVideoFrag;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.cms.CmsData;

/** Fast publishing through the app's screens, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    /**
     * This is the plan count of CmsData.seed(). The first plan a test publishes is read at this
     * index, and "nothing published" means the count is unchanged.
     */
    private static final int SEED_PLANS = CmsData.seed().plans.size();
    /**
     * Set by openPublish and read afterwards by newPlan and by checks on the home screen.
     */
    private CmsMainAct main;

    @Before
    public void standIn() {
        StandIn.reset();
        StandIn.logIn();
        MediaStoreHost.install();
        // The grant is made on the application, so screens that check READ_EXTERNAL_STORAGE find
        // it granted when they read MediaStoreHost's pictures and videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Root of the most recent dialog, used for text, tag and wheel lookups inside it.
     */
    private static View dialog() {
        return Host.latestDialog().getWindow().getDecorView();
    }

    private static CmsData data() {
        return StandIn.server().data;
    }

    /** Home tab -> header entry "快速发布". */
    private CmsPublishAct openPublish() {
        main = Host.launch(CmsMainAct.class, null);
        // The header entry appears only after home has loaded, so the tap waits for its text
        // first.
        Host.waitFor(() -> Host.findByText(root(main), "快速发布") != null);
        Host.tap(root(main), "快速发布");
        return Host.startNext(main, CmsPublishAct.class);
    }

    /** The view of the publish screen's tab (fragment) of the given type, once shown. */
    private static View tab(CmsPublishAct publish, String title, Class<? extends Fragment> type) {
        // Climbs from the title text to its TabView, because the tab, not its label, takes the
        // click.
        View v = Host.findByText(publish.findViewById(R.id.tabLayout), title);
        while (!(v instanceof TabLayout.TabView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The condition is already true; the call only gives Host.waitFor its turn before the
        // fragments are read.
        Host.waitFor(() -> true);
        // The fragment is matched by type among all attached fragments, and requireView throws if
        // its view has not been created.
        for (Fragment f : publish.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView();
            }
        }
        // No fragment of the asked type is attached after the tab was clicked.
        throw new AssertionError("no tab " + title);
    }

    /** The picture tab's "+" tile -> "选择图片". */
    private static CmsSelectPicAct openPicker(CmsPublishAct publish) {
        Host.tap(root(publish), "+");
        Host.tap(dialog(), "选择图片");
        CmsSelectPicAct pick = Host.startNext(publish, CmsSelectPicAct.class);
        // Loading the phone's pictures finishes after the screen starts, so the helper waits for
        // the grid to have an adapter with at least one item.
        Host.waitFor(() -> grid(pick).getAdapter() != null && grid(pick).getAdapter().getItemCount() > 0);
        return pick;
    }

    private static RecyclerView grid(Activity pick) {
        return pick.findViewById(R.id.pick_picture_list);
    }

    /** Ticks the pictures at the given grid places. */
    private static void tick(Activity pick, int... places) {
        for (int place : places) {
            // Places are indexes among the grid's laid-out child views, not adapter positions, so
            // only tiles currently on screen can be ticked.
            grid(pick).getChildAt(place).findViewById(R.id.rl_checkbox).performClick();
        }
        Host.waitFor(() -> true);
    }

    /** Picks pictures on the phone for the picture tab and returns to it. */
    private static void pickLocal(CmsPublishAct publish, int... places) {
        CmsSelectPicAct pick = openPicker(publish);
        tick(pick, places);
        pick.findViewById(R.id.tv_next_step).performClick();
        // The picker closes and control returns to the publish screen, whose tiles then include
        // the picked pictures.
        Host.finishInto(pick, publish);
    }

    private static int mediaTiles(CmsPublishAct publish) {
        // The count includes the "+" tile: one picture gives 2 and two pictures give 3, as the
        // tests expect.
        return ((RecyclerView) publish.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** "发布" -> the group chooser. */
    private static CmsGroupListForPublishAct send(CmsPublishAct publish) {
        Host.tap(root(publish), "发布");
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        // 一楼大厅 is a seeded group, and its row showing means the group list has loaded.
        Host.waitFor(() -> Host.findByText(root(groups), "一楼大厅") != null);
        return groups;
    }

    /** Ticks the named group (a list in browse mode shows small ticks) and confirms. */
    private static void chooseGroup(CmsGroupListForPublishAct groups, String name) {
        // The small tick is clicked rather than the row, because a row click opens the group's
        // devices (see chooseDevices).
        row(groups, name).findViewById(R.id.iv_small_choose).performClick();
        // The confirm button is pressed only once it shows after the tick.
        Host.waitFor(() -> groups.findViewById(R.id.btn_choose_group).isShown());
        groups.findViewById(R.id.btn_choose_group).performClick();
    }

    /** From the group chooser: the group's device list, the named devices ticked and confirmed back to the publish screen. */
    private static void chooseDevices(CmsPublishAct publish, String group, String... names) {
        // This is called after 发布 has been tapped, which starts the group chooser from the publish
        // screen.
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        Host.waitFor(() -> Host.findByText(root(groups), group) != null);
        row(groups, group).performClick();
        CmsDeviceListForPublishAct devices = Host.startNext(groups, CmsDeviceListForPublishAct.class);
        // Waits on the last given name as the sign that the device list has loaded.
        Host.waitFor(() -> Host.findByText(root(devices), names[names.length - 1]) != null);
        for (String name : names) {
            // Unlike a group, a device is ticked by clicking its whole row.
            row(devices, name).performClick();
        }
        Host.waitFor(() -> devices.findViewById(R.id.btn_choose_group).isShown());
        devices.findViewById(R.id.btn_choose_group).performClick();
        // The device list closes into the group chooser, which then closes into the publish
        // screen, in that order.
        Host.finishInto(devices, groups);
        Host.finishInto(groups, publish);
    }

    private static View row(Activity list, String name) {
        View v = Host.findByText(root(list), name);
        // Climbs to the view whose parent is the RecyclerView, which is the whole row. If the text
        // is absent, findByText gives null and the loop throws NullPointerException.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The option row with the given title under the tab. */
    private static View option(View tab, String title) {
        View v = Host.findByText(tab, title);
        // Stops either at options_layout itself or at its direct child, so a title nested deep
        // inside an option climbs until it reaches the view for that whole option.
        while (v.getId() != R.id.options_layout && !(v.getParent() instanceof ViewGroup
                && ((View) v.getParent()).getId() == R.id.options_layout)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String value(View option) {
        // This is the shown current value; for example, after pickDate with month 3 and day 15 it
        // reads year + "-03-15".
        return ((TextView) option.findViewById(R.id.tv_option_value)).getText().toString();
    }

    /** The wheels shown in the latest dialog, in layout order. */
    private static List<NumberPicker> wheels() {
        List<NumberPicker> out = new ArrayList<>();
        collectWheels(dialog(), out);
        return out;
    }

    private static void collectWheels(View v, List<NumberPicker> out) {
        // Hidden and gone subtrees are skipped, so wheels of a mode that is not shown do not shift
        // the indexes callers use.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A NumberPicker is collected without looking inside it, so only whole wheels are
        // gathered.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the row's list picker, turns the wheel to text and confirms. */
    static void pickText(View option, String text) {
        option.performClick();
        NumberPicker wheel = wheels().get(0);
        // The wheel is set to the index of the text among its displayed values, which is how these
        // list wheels map labels to values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(text));
        Host.tap(dialog(), "确定");
        Host.waitFor(() -> true);
    }

    /** Opens the row's date picker, turns year / month / day and confirms. */
    static void pickDate(View option, int year, int month, int day) {
        option.performClick();
        List<NumberPicker> w = wheels();
        // The wheels take year, month and day in that order as plain numbers, with months counted
        // from 1. For example, year, 7, 1 shows up as year + "-07-01" in the checks.
        w.get(0).setValue(year);
        w.get(1).setValue(month);
        w.get(2).setValue(day);
        Host.tap(dialog(), "确定");
        Host.waitFor(() -> true);
    }

    /**
     * The plan the stand-in stored from the fast publish, once the publish job is over and the home
     * list, refreshed after it, shows the plan (so no request of this test is still on its way).
     */
    private Map<String, Object> newPlan() {
        // Waits for a new plan to be stored and for the upload service to have stopped. In the
        // notice tests no upload is started, so only the plan count matters there.
        Host.waitFor(() -> data().plans.size() > SEED_PLANS && !CmsUploadService.Companion.isRunning());
        Map<String, Object> plan = data().plans.get(SEED_PLANS);
        // Home shows a notice plan by its text and any other plan by its name, so the wait uses
        // whichever field the plan has.
        Object shown = plan.containsKey("noticeContent") ? plan.get("noticeContent") : plan.get("name");
        Host.waitFor(() -> Host.findByText(root(main), (String) shown) != null);
        return plan;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> sent(Map<String, Object> plan, String media) {
        // fastPublishes is keyed by plan id, and each entry maps request fields such as images,
        // videos or subtitle to what the app sent.
        return (List<Map<String, Object>>) data().fastPublishes.get(plan.get("id")).get(media);
    }

    private static byte[] download(String url) throws Exception {
        // Fetches the URL the server recorded, so the tests can compare the uploaded bytes with
        // the file on the phone.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void picturesFromThePhoneArePublishedToAGroupAndShowOnHome() throws Exception {
        // Places 0 then 1 are ticked and the request lists newer.png first, which holds only if
        // the grid puts the later-added picture at place 0.
        File older = MediaStoreHost.addPicture("Camera", "older.png", 64, 48);
        File newer = MediaStoreHost.addPicture("Camera", "newer.png", 48, 64);
        CmsPublishAct publish = openPublish();
        pickLocal(publish, 0, 1);
        // Two pictures plus the "+" tile make 3.
        Host.waitFor(() -> mediaTiles(publish) == 3);

        CmsGroupListForPublishAct groups = send(publish);
        chooseGroup(groups, "一楼大厅");
        // The test starts the upload service itself once the group has been chosen.
        Host.startService(CmsUploadService.class);
        Host.finishInto(groups, publish);
        Host.finishInto(publish, main);
        // The toast is cms_publish_doing, not success, because the pictures still have to upload.
        assertEquals(main.getString(R.string.cms_publish_doing), ShadowToast.getTextOfLatestToast());

        Map<String, Object> plan = newPlan();
        // 一楼大厅 is group 1, and the plan targets its devices 1 and 2.
        assertEquals(List.of(1), plan.get("deviceGroupIds"));
        assertEquals(List.of(1, 2), plan.get("deviceIds"));
        List<Map<String, Object>> images = sent(plan, "images");
        assertEquals("newer.png", images.get(0).get("name"));
        assertEquals("older.png", images.get(1).get("name"));
        assertArrayEquals(Files.readAllBytes(newer.toPath()), download((String) images.get(0).get("url")));
        assertArrayEquals(Files.readAllBytes(older.toPath()), download((String) images.get(1).get("url")));
    }

    @Test
    public void localPicturesArePickedByAlbumAndInThePreview() throws Exception {
        MediaStoreHost.addPicture("Camera", "a.png", 40, 30);
        MediaStoreHost.addPicture("Camera", "b.png", 40, 30);
        MediaStoreHost.addPicture("Download", "c.png", 40, 30);
        CmsPublishAct publish = openPublish();
        CmsSelectPicAct pick = openPicker(publish);
        // Before any folder is chosen, the grid shows the pictures of every album.
        assertEquals(3, grid(pick).getAdapter().getItemCount());

        pick.findViewById(R.id.tv_folder).performClick();
        // The folder list is a PopupWindow, reached through the application shadow rather than as
        // a dialog.
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.waitFor(() -> true);
        Host.tap(folders.getContentView(), "Download");
        // Only c.png is in Download, so one tile remains and the folder label changes to match.
        Host.waitFor(() -> grid(pick).getAdapter().getItemCount() == 1);
        assertEquals("Download", ((TextView) pick.findViewById(R.id.tv_folder)).getText().toString());

        // Tapping the cover, not the checkbox, opens the preview.
        grid(pick).getChildAt(0).findViewById(R.id.coverIv).performClick();
        CmsPicPreviewAct preview = Host.startNext(pick, CmsPicPreviewAct.class);
        // "1/1" shows the preview is on the single picture of the chosen folder.
        Host.waitFor(() -> "1/1".contentEquals(((TextView) preview.findViewById(R.id.tv_position)).getText()));
        preview.findViewById(R.id.btn_select).performClick();
        preview.findViewById(R.id.tv_confirm).performClick();
        Host.finishInto(preview, pick);
        // The tick made in the preview carries back, so one picture counts as selected.
        assertEquals("开始编辑(1)", ((TextView) pick.findViewById(R.id.tv_edit)).getText().toString());

        pick.findViewById(R.id.tv_next_step).performClick();
        Host.finishInto(pick, publish);
        // One picture plus the "+" tile makes 2.
        Host.waitFor(() -> mediaTiles(publish) == 2);
    }

    @Test
    public void artworksOfTheMaterialLibraryArePublishedWithoutUpload() throws Exception {
        CmsPublishAct publish = openPublish();
        Host.tap(root(publish), "+");
        Host.tap(dialog(), "选择艺术画作");
        CmsSelectPicGalleryFolderAct folders = Host.startNext(publish, CmsSelectPicGalleryFolderAct.class);
        // Waits on 花鸟, one folder name, as the sign that the folders have loaded; 山水 is then
        // opened.
        Host.waitFor(() -> Host.findByText(root(folders), "花鸟") != null);
        row(folders, "山水").performClick();
        CmsSelectPicGalleryImageAct images = Host.startNext(folders, CmsSelectPicGalleryImageAct.class);
        Host.waitFor(() -> Host.findByText(root(images), "早春图") != null);
        // 芙蓉锦鸡 is not in this folder, so it is absent here.
        assertNull(Host.findByText(root(images), "芙蓉锦鸡"));
        row(images, "溪山行旅").findViewById(R.id.rl_checkbox).performClick();
        Host.waitFor(() -> Host.findByText(root(images), "已选择1幅艺术画作") != null);

        // A row click, not the checkbox, opens the preview, where this second artwork is ticked.
        row(images, "早春图").performClick();
        CmsGalleryPicPreviewAct preview = Host.startNext(images, CmsGalleryPicPreviewAct.class);
        Host.waitFor(() -> true);
        preview.findViewById(R.id.btn_select).performClick();
        preview.findViewById(R.id.tv_confirm).performClick();
        Host.finishInto(preview, images);
        Host.waitFor(() -> Host.findByText(root(images), "已选择2幅艺术画作") != null);

        Host.tap(root(images), "确定");
        Host.finishInto(images, folders);
        Host.finishInto(folders, publish);
        Host.waitFor(() -> mediaTiles(publish) == 3);

        // The object count before publishing. The same count afterwards shows the artworks were
        // referenced by URL and nothing was uploaded.
        int objects = data().objects.size();
        CmsGroupListForPublishAct groups = send(publish);
        chooseGroup(groups, "会议室");
        Host.startService(CmsUploadService.class);
        Map<String, Object> plan = newPlan();
        List<Map<String, Object>> sentImages = sent(plan, "images");
        assertEquals("溪山行旅", sentImages.get(0).get("name"));
        assertEquals("早春图", sentImages.get(1).get("name"));
        // The sent URL points at the library's own file; 早春图 is material 22 in the seeded data.
        assertTrue(((String) sentImages.get(1).get("url")).endsWith("/material/22.png"));
        assertEquals(objects, data().objects.size());
    }

    @Test
    public void aVideoFromThePhoneIsUploadedAndPublished() throws Exception {
        // The fourth argument is the size and the fifth the duration in milliseconds, which is
        // sent as time "15000" (compare the 600 MB video in aVideoOver500MbIsRefused).
        File clip = MediaStoreHost.addVideo("Movies", "clip.mp4", 3000, 15000);
        CmsPublishAct publish = openPublish();
        // The tab's fragment view is kept, so its own recycler_view and 发布 are looked up inside
        // it.
        View videoTab = tab(publish, "视频", CmsPublishVideoFrag.class);
        Host.tap(videoTab, "+");
        CmsSelectVideoAct pick = Host.startNext(publish, CmsSelectVideoAct.class);
        Host.waitFor(() -> grid(pick).getAdapter() != null && grid(pick).getAdapter().getItemCount() == 1);
        tick(pick, 0);
        pick.findViewById(R.id.tv_next_step).performClick();
        Host.finishInto(pick, publish);
        // One video plus the "+" tile makes 2.
        Host.waitFor(() -> ((RecyclerView) videoTab.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        ((RecyclerView) videoTab.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        CmsVideoViewerAct viewer = Host.startNext(publish, CmsVideoViewerAct.class);
        Host.waitFor(() -> Host.findByText(root(viewer), "1/1") != null);

        Host.tap(videoTab, "发布");
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        Host.waitFor(() -> Host.findByText(root(groups), "会议室") != null);
        chooseGroup(groups, "会议室");
        Host.startService(CmsUploadService.class);
        Map<String, Object> plan = newPlan();
        // A video plan carries planSourceType as the string "1".
        assertEquals("1", plan.get("planSourceType"));
        List<Map<String, Object>> videos = sent(plan, "videos");
        assertEquals(1, videos.size());
        assertEquals("clip.mp4", videos.get(0).get("name"));
        assertEquals("15000", videos.get(0).get("time"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), download((String) videos.get(0).get("url")));
    }

    @Test
    public void aNoticeIsPreviewedLiveAndPublishedToAGroup() throws Exception {
        CmsPublishAct publish = openPublish();
        View notice = tab(publish, "公告", CmsPublishNoticeFrag.class);
        // The counter counts characters, so "今日闭馆" gives 4.
        TextView count = notice.findViewById(R.id.tv_txt_count);
        assertEquals("0", count.getText().toString());
        ((EditText) notice.findViewById(R.id.et_notice)).setText("今日闭馆");
        assertEquals("4", count.getText().toString());

        // Colours are picked by swatch tag in lowercase hex, and fontColor in the request uses the
        // same form.
        pickColour(option(notice, "字体颜色"), "#ff0000");
        pickText(option(notice, "字体大小"), "8");
        // The label 快速 goes out as speed "1.5" in the subtitle, and font size 8 goes out as a
        // number.
        pickText(option(notice, "滚动速度"), "快速");
        View preview = notice.findViewById(R.id.preview_layout);
        // The preview is drawn into bitmaps and searched for red pixels (see draws).
        assertTrue("the preview draws the text in the picked colour", draws(preview, Color.RED));

        Host.tap(notice, "发布");
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        Host.waitFor(() -> Host.findByText(root(groups), "会议室") != null);
        chooseGroup(groups, "会议室");
        Host.finishInto(groups, publish);
        Host.finishInto(publish, main);
        // A notice needs no upload, so the toast already reports success.
        assertEquals(main.getString(R.string.cms_publish_success), ShadowToast.getTextOfLatestToast());

        Map<String, Object> plan = newPlan();
        // The plan stored for a notice has type 2, and 会议室 is group 2.
        assertEquals(2, plan.get("type"));
        assertEquals(List.of(2), plan.get("deviceGroupIds"));
        @SuppressWarnings("unchecked")
        Map<String, Object> subtitle = (Map<String, Object>) data().fastPublishes.get(plan.get("id")).get("subtitle");
        assertEquals("今日闭馆", subtitle.get("text"));
        assertEquals("#ff0000", subtitle.get("fontColor"));
        assertEquals(8, subtitle.get("fontSize"));
        assertEquals("1.5", subtitle.get("speed"));
    }

    /** Opens the row's colour picker, taps the swatch and confirms. */
    private static void pickColour(View option, String colour) {
        option.performClick();
        dialog().findViewWithTag(colour).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPublishedNoticePreviewsWithItsSettingsAndIsRepublishedToOneDeviceFewer() throws Exception {
        CmsPublishAct publish = openPublish();
        View notice = tab(publish, "公告", CmsPublishNoticeFrag.class);
        ((EditText) notice.findViewById(R.id.et_notice)).setText("今日闭馆");
        pickColour(option(notice, "字体颜色"), "#ff0000");
        pickColour(option(notice, "背景颜色"), "#0099ff");
        pickText(option(notice, "字体大小"), "10");
        pickText(option(notice, "背景高度"), "56");
        pickText(option(notice, "播放方式"), "定时播出");
        // Next year keeps the picked dates in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The end date is set before the start date, because a start after the current end is
        // refused (see picturesAreNeededAndDatesMustStayInOrder).
        pickDate(option(notice, "结束日期"), year, 7, 1);
        pickDate(option(notice, "开始日期"), year, 6, 1);
        Host.tap(notice, "发布");
        // Two devices of 一楼大厅 are the targets, so the republish below can drop one of them.
        chooseDevices(publish, "一楼大厅", "大厅画框一", "大厅画框二");
        Map<String, Object> plan = newPlan();
        // 定时播出 is stored as playMode 1. The start date gets 00:00:00 and the end date gets
        // 23:59:59.
        assertEquals(1, plan.get("playMode"));
        assertEquals(year + "-06-01 00:00:00", plan.get("startDatetime"));
        Map<String, Object> config = (Map<String, Object>) plan.get("noticeConfig");
        assertEquals("#0099ff", config.get("backgroundColor"));
        assertEquals(year + "-07-01 23:59:59", config.get("endDatetime"));

        // Home lists the plan by its notice text, and tapping it opens the notice preview.
        PlansTest.tap(Host.findByText(root(main), "今日闭馆"));
        CmsNoticePreViewAct preview = Host.startNext(main, CmsNoticePreViewAct.class);
        Host.waitFor(() -> preview.findViewById(R.id.btn_container).isShown());
        // Saves a picture of the preview screen through MineTest.shot.
        MineTest.shot(root(preview), "notice-preview");
        View marquee = preview.findViewById(R.id.preview_layout);
        assertTrue("the preview draws the text in its colour", draws(marquee, Color.RED));
        assertTrue("the preview draws the background in its colour", draws(marquee, Color.parseColor("#0099ff")));

        preview.findViewById(R.id.btn_republish).performClick();
        // The republish form opens with the plan's notice text filled in.
        CmsRepublishFastAct form = Host.startNext(preview, CmsRepublishFastAct.class);
        EditText text = form.findViewById(R.id.et_notice);
        assertEquals("今日闭馆", text.getText().toString());
        text.setText("明日开馆");
        Host.tap(root(form), "发布");
        CmsDeviceListForRepublishAct again = Host.startNext(form, CmsDeviceListForRepublishAct.class);
        // Both devices of the first publish come preselected.
        Host.waitFor(() -> Host.findByText(root(again), "已选择2台设备") != null);
        // Clicking 大厅画框一 unticks it, leaving device 2.
        row(again, "大厅画框一").performClick();
        again.findViewById(R.id.btn_choose_group).performClick();
        Host.finishInto(again, form);
        // The republish updates the same plan in place: the index and id stay the same, the text
        // and devices change, and the colour and start date are kept.
        Map<String, Object> republished = data().plans.get(SEED_PLANS);
        assertEquals(plan.get("id"), republished.get("id"));
        assertEquals("明日开馆", republished.get("noticeContent"));
        assertEquals(List.of(2), republished.get("deviceIds"));
        config = (Map<String, Object>) republished.get("noticeConfig");
        assertEquals("#ff0000", config.get("fontColor"));
        assertEquals(year + "-06-01 00:00:00", config.get("startDatetime"));
    }

    /**
     * Whether the view shows pixels near the colour within its next frames (a marquee moves on
     * each frame it draws; the host draws none by itself).
     */
    private static boolean draws(View view, int colour) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Up to 60 frames are tried, since a moving marquee may have its text outside the view on
        // any single frame.
        for (int frame = 0; frame < 60; frame++) {
            // The bitmap is cleared on each frame, so pixels left from an earlier frame cannot
            // match.
            bitmap.eraseColor(Color.TRANSPARENT);
            view.draw(new Canvas(bitmap));
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int p = bitmap.getPixel(x, y);
                    // A sum of channel differences under 90 counts as near, which allows for
                    // softened edges. For example, a pixel (230, 20, 20) against red (255, 0, 0)
                    // differs by 25 + 20 + 20 = 65 and matches.
                    if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                            + Math.abs(Color.blue(p) - Color.blue(colour)) < 90) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void pictureOptionsGoIntoTheRequest() throws Exception {
        MediaStoreHost.addPicture("Camera", "a.png", 40, 30);
        CmsPublishAct publish = openPublish();
        pickLocal(publish, 0);
        View pictures = tab(publish, "图片", CmsPublishPicFrag.class);
        // 60秒 goes out as intervalTime 60, and 淡入淡出 goes out as effect 1.
        pickText(option(pictures, "切换间隔"), "60秒");
        pickText(option(pictures, "切换特效"), "淡入淡出");
        View start = option(pictures, "开始日期");
        // The start date row stays hidden until the play mode is timed.
        assertFalse(start.isShown());
        pickText(option(pictures, "播放方式"), "定时播出");
        Host.waitFor(start::isShown);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(option(pictures, "结束日期"), year, 3, 15);
        assertEquals(year + "-03-15", value(option(pictures, "结束日期")));

        option(pictures, "播放时段").performClick();
        // The time range dialog has six wheels: start hour, minute and second, then end hour,
        // minute and second.
        Host.waitFor(() -> wheels().size() == 6);
        List<NumberPicker> w = wheels();
        w.get(0).setValue(9);
        w.get(1).setValue(30);
        w.get(2).setValue(0);
        w.get(3).setValue(18);
        w.get(4).setValue(0);
        w.get(5).setValue(0);
        // This dialog confirms with btnSubmit rather than a 确定 text.
        dialog().findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> true);
        // Setting the wheels to 9, 30, 0, 18, 0 and 0 gives "09:30:00 - 18:00:00".
        assertEquals("09:30:00 - 18:00:00", value(option(pictures, "播放时段")));

        CmsGroupListForPublishAct groups = send(publish);
        chooseGroup(groups, "一楼大厅");
        Host.startService(CmsUploadService.class);
        Map<String, Object> req = data().fastPublishes.get(newPlan().get("id"));
        assertEquals(60, req.get("intervalTime"));
        assertEquals(1, req.get("effect"));
        assertEquals(1, req.get("planPlayMode"));
        // With no start date picked, the request starts today at 00:00:00, and the daily times are
        // sent with today's date in front.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today + " 00:00:00", req.get("startDatetime"));
        assertEquals(year + "-03-15 23:59:59", req.get("endDatetime"));
        assertEquals(today + " 09:30:00", req.get("starttime"));
        assertEquals(today + " 18:00:00", req.get("endtime"));
    }

    @Test
    public void devicesOfAGroupCanBeTheTargets() throws Exception {
        CmsPublishAct publish = openPublish();
        View notice = tab(publish, "公告", CmsPublishNoticeFrag.class);
        ((EditText) notice.findViewById(R.id.et_notice)).setText("明日开馆");
        Host.tap(notice, "发布");
        chooseDevices(publish, "一楼大厅", "大厅画框二");
        assertTrue(publish.isFinishing());

        Map<String, Object> plan = newPlan();
        assertEquals(List.of(2), plan.get("deviceIds"));
        assertEquals(List.of(), plan.get("deviceGroupIds"));
    }

    /** Picture tab with one picture from the phone, sent to 一楼大厅: the upload is about to start. */
    private void pictureToTheHall() throws Exception {
        MediaStoreHost.addPicture("Camera", "a.png", 40, 30);
        CmsPublishAct publish = openPublish();
        pickLocal(publish, 0);
        Host.waitFor(() -> mediaTiles(publish) == 2);
        CmsGroupListForPublishAct groups = send(publish);
        chooseGroup(groups, "一楼大厅");
        Host.finishInto(groups, publish);
        Host.finishInto(publish, main);
    }

    @Test
    public void anUploadCanBeCancelledFromItsFloatingView() throws Exception {
        pictureToTheHall();
        synchronized (StandIn.server()) {
            // the storage server holds the upload until the lock is let go
            Host.startService(CmsUploadService.class);
            // The cancel button exists on home only while an upload is being shown.
            Host.waitFor(() -> main.findViewById(R.id.cancel_button) != null);
            assertTrue(CmsUploadService.Companion.isRunning());
            // Starting another publish while an upload runs is refused with this toast.
            Host.tap(root(main), "快速发布");
            assertEquals(main.getString(R.string.cms_notice_uploading_wait), ShadowToast.getTextOfLatestToast());

            main.findViewById(R.id.cancel_button).performClick();
            Host.waitFor(() -> main.findViewById(R.id.cancel_button) == null);
            assertFalse(CmsUploadService.Companion.isRunning());
        }
        // After the lock is let go, one more wait lets any held request end before the plans are
        // counted.
        Host.waitFor(() -> true);
        assertEquals(SEED_PLANS, data().plans.size());
    }

    @Test
    public void aRefusedUploadIsReportedAndNothingIsPublished() throws Exception {
        pictureToTheHall();
        // Emptying ossKeys makes the upload fail, so no plan may be stored.
        data().ossKeys.clear();
        Host.startService(CmsUploadService.class);
        Host.waitFor(() -> main.getString(R.string.cms_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CmsUploadService.Companion.isRunning());
        assertEquals(SEED_PLANS, data().plans.size());
    }

    @Test
    public void picturesAreNeededAndDatesMustStayInOrder() throws Exception {
        MediaStoreHost.addPicture("Camera", "a.png", 40, 30);
        CmsPublishAct publish = openPublish();
        Host.tap(root(publish), "发布");
        // Publishing with no picture only shows a toast, and no screen is started.
        Host.waitFor(() -> publish.getString(R.string.cms_error_empty_pic).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(publish).peekNextStartedActivity());

        pickLocal(publish, 0);
        View pictures = tab(publish, "图片", CmsPublishPicFrag.class);
        pickText(option(pictures, "播放方式"), "定时播出");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A start date next year falls after the end date as it still stands, so the pick is
        // refused.
        pickDate(option(pictures, "开始日期"), year, 6, 1);
        assertEquals(publish.getString(R.string.cms_error_time_range), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pickDate(option(pictures, "结束日期"), year, 7, 1);
        pickDate(option(pictures, "开始日期"), year, 6, 1);
        // Once the end date has been moved out first, the same start date is accepted.
        assertNull(ShadowToast.getTextOfLatestToast());
        pickDate(option(pictures, "结束日期"), year, 5, 31);
        assertEquals(publish.getString(R.string.cms_error_time_range), ShadowToast.getTextOfLatestToast());
        // A refused pick leaves both shown dates as they were before it.
        assertEquals(year + "-06-01", value(option(pictures, "开始日期")));
        assertEquals(year + "-07-01", value(option(pictures, "结束日期")));
    }

    @Test
    public void aNoticeNeedsTextAndDistinctColours() {
        CmsPublishAct publish = openPublish();
        View notice = tab(publish, "公告", CmsPublishNoticeFrag.class);
        Host.tap(notice, "发布");
        Host.waitFor(() -> publish.getString(R.string.cms_error_empty_notice).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(publish).peekNextStartedActivity());

        View background = option(notice, "背景颜色");
        background.performClick();
        // #ffffff matches the current text colour, so the choice is refused, the dialog stays open
        // and the background stays "无".
        dialog().findViewWithTag("#ffffff").performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("文字和背景色不可以一致", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.latestDialog().isShowing());
        assertEquals("无", value(background));
    }

    @Test
    public void selectAllTakesOnlyGroupsWithDevices() {
        // Group 3 is added with no devices in it.
        data().groups.add(CmsData.map("groupId", 3, "groupName", "空展厅", "orgId", 1));
        CmsPublishAct publish = openPublish();
        View notice = tab(publish, "公告", CmsPublishNoticeFrag.class);
        ((EditText) notice.findViewById(R.id.et_notice)).setText("闭馆通知");
        Host.tap(notice, "发布");
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        Host.waitFor(() -> Host.findByText(root(groups), "空展厅") != null);
        // A group without devices offers no tick.
        assertFalse(row(groups, "空展厅").findViewById(R.id.iv_small_choose).isShown());

        row(groups, "一楼大厅").findViewById(R.id.iv_small_choose).performClick();
        // The first tick enters select mode, and "全选" appears then.
        Host.waitFor(() -> Host.findByText(root(groups), "全选") != null);
        Host.tap(root(groups), "全选");
        Host.waitFor(() -> Host.findByText(root(groups), "已选择3项") != null);
        groups.findViewById(R.id.btn_choose_group).performClick();
        Host.waitFor(groups::isFinishing);
        // Select-all leaves out 空展厅 (id 3), so the plan lists groups 0, 1 and 2.
        assertEquals(List.of(0, 1, 2), newPlan().get("deviceGroupIds"));
    }

    @Test
    public void aVideoOver500MbIsRefused() throws Exception {
        // 600 MB is over the 500 MB limit.
        MediaStoreHost.addVideo("Movies", "long.mp4", 600L * 1024 * 1024, 3_600_000);
        CmsPublishAct publish = openPublish();
        Host.tap(tab(publish, "视频", CmsPublishVideoFrag.class), "+");
        CmsSelectVideoAct pick = Host.startNext(publish, CmsSelectVideoAct.class);
        Host.waitFor(() -> grid(pick).getAdapter() != null && grid(pick).getAdapter().getItemCount() == 1);
        tick(pick, 0);
        assertEquals("视频大小不能超过500M", ShadowToast.getTextOfLatestToast());
        // The tick was refused, so next step finds no video, shows the minimum-count toast and the
        // picker stays open.
        pick.findViewById(R.id.tv_next_step).performClick();
        assertEquals(pick.getString(R.string.cms_min_upload_video_count), ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }

    @Test
    public void aPublishTheServerRefusesKeepsTheChooserOpen() {
        CmsPublishAct publish = openPublish();
        View notice = tab(publish, "公告", CmsPublishNoticeFrag.class);
        ((EditText) notice.findViewById(R.id.et_notice)).setText("闭馆通知");
        Host.tap(notice, "发布");
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        Host.waitFor(() -> Host.findByText(root(groups), "会议室") != null);
        // the group is deleted elsewhere while the list is shown
        data().groups.removeIf(g -> g.get("groupName").equals("会议室"));
        chooseGroup(groups, "会议室");
        // The server's refusal shows as a toast, and the chooser stays open for another choice
        // with no plan stored.
        Host.waitFor(() -> "分组不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(groups.isFinishing());
        assertEquals(SEED_PLANS, data().plans.size());
    }
}
