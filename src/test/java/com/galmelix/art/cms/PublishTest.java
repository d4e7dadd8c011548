package com.galmelix.art.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.service.CmsUploadService;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.publish.CmsGroupListForPublishAct;
import com.galmelix.art.cms.ui.activity.publish.CmsPicPreviewAct;
import com.galmelix.art.cms.ui.activity.publish.CmsPublishAct;
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicAct;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.cms.CmsData;

/** Fast publishing (J14-J22) through the app's screens, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    private static final int SEED_PLANS = 12;
    private CmsMainAct main;

    @Before
    public void standIn() {
        StandIn.reset();
        StandIn.logIn();
        MediaStoreHost.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View dialog() {
        return Host.latestDialog().getWindow().getDecorView();
    }

    private static CmsData data() {
        return StandIn.server().data;
    }

    /** Home tab -> header entry "快速发布". */
    private CmsPublishAct openPublish() {
        main = Host.launch(CmsMainAct.class, null);
        Host.waitFor(() -> Host.findByText(root(main), "快速发布") != null);
        Host.tap(root(main), "快速发布");
        return Host.startNext(main, CmsPublishAct.class);
    }

    /** The picture tab's "+" tile -> "选择图片". */
    private static CmsSelectPicAct openPicker(CmsPublishAct publish) {
        Host.tap(root(publish), "+");
        Host.tap(dialog(), "选择图片");
        CmsSelectPicAct pick = Host.startNext(publish, CmsSelectPicAct.class);
        Host.waitFor(() -> grid(pick).getAdapter() != null && grid(pick).getAdapter().getItemCount() > 0);
        return pick;
    }

    private static RecyclerView grid(Activity pick) {
        return pick.findViewById(R.id.pick_picture_list);
    }

    /** Ticks the pictures at the given grid places. */
    private static void tick(Activity pick, int... places) {
        for (int place : places) {
            grid(pick).getChildAt(place).findViewById(R.id.rl_checkbox).performClick();
        }
        Host.waitFor(() -> true);
    }

    /** Picks pictures on the phone for the picture tab and returns to it. */
    private static void pickLocal(CmsPublishAct publish, int... places) {
        CmsSelectPicAct pick = openPicker(publish);
        tick(pick, places);
        pick.findViewById(R.id.tv_next_step).performClick();
        Host.finishInto(pick, publish);
    }

    private static int mediaTiles(CmsPublishAct publish) {
        return ((RecyclerView) publish.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** "发布" -> the group chooser. */
    private static CmsGroupListForPublishAct send(CmsPublishAct publish) {
        Host.tap(root(publish), "发布");
        CmsGroupListForPublishAct groups = Host.startNext(publish, CmsGroupListForPublishAct.class);
        Host.waitFor(() -> Host.findByText(root(groups), "一楼大厅") != null);
        return groups;
    }

    /** Ticks the named group (a list in browse mode shows small ticks) and confirms. */
    private static void chooseGroup(CmsGroupListForPublishAct groups, String name) {
        row(groups, name).findViewById(R.id.iv_small_choose).performClick();
        Host.waitFor(() -> groups.findViewById(R.id.btn_choose_group).isShown());
        groups.findViewById(R.id.btn_choose_group).performClick();
    }

    private static View row(Activity list, String name) {
        View v = Host.findByText(root(list), name);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static Map<String, Object> newPlan() {
        Host.waitFor(() -> data().plans.size() > SEED_PLANS);
        return data().plans.get(SEED_PLANS);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> sent(Map<String, Object> plan, String media) {
        return (List<Map<String, Object>>) data().fastPublishes.get(plan.get("id")).get(media);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void picturesFromThePhoneArePublishedToAGroupAndShowOnHome() throws Exception {
        File older = MediaStoreHost.addPicture("Camera", "older.png", 64, 48);
        File newer = MediaStoreHost.addPicture("Camera", "newer.png", 48, 64);
        CmsPublishAct publish = openPublish();
        pickLocal(publish, 0, 1);
        Host.waitFor(() -> mediaTiles(publish) == 3);

        CmsGroupListForPublishAct groups = send(publish);
        chooseGroup(groups, "一楼大厅");
        Host.startService(CmsUploadService.class);
        Host.finishInto(groups, publish);
        Host.finishInto(publish, main);
        assertEquals(main.getString(R.string.cms_publish_doing), ShadowToast.getTextOfLatestToast());

        Map<String, Object> plan = newPlan();
        assertEquals(List.of(1), plan.get("deviceGroupIds"));
        assertEquals(List.of(1, 2), plan.get("deviceIds"));
        List<Map<String, Object>> images = sent(plan, "images");
        assertEquals("newer.png", images.get(0).get("name"));
        assertEquals("older.png", images.get(1).get("name"));
        assertArrayEquals(Files.readAllBytes(newer.toPath()), download((String) images.get(0).get("url")));
        assertArrayEquals(Files.readAllBytes(older.toPath()), download((String) images.get(1).get("url")));
        Host.waitFor(() -> Host.findByText(root(main), (String) plan.get("name")) != null);
    }

    @Test
    public void localPicturesArePickedByAlbumAndInThePreview() throws Exception {
        MediaStoreHost.addPicture("Camera", "a.png", 40, 30);
        MediaStoreHost.addPicture("Camera", "b.png", 40, 30);
        File c = MediaStoreHost.addPicture("Download", "c.png", 40, 30);
        CmsPublishAct publish = openPublish();
        CmsSelectPicAct pick = openPicker(publish);
        assertEquals(3, grid(pick).getAdapter().getItemCount());

        pick.findViewById(R.id.tv_folder).performClick();
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Host.waitFor(() -> true);
        Host.tap(folders.getContentView(), "Download");
        Host.waitFor(() -> grid(pick).getAdapter().getItemCount() == 1);
        assertEquals("Download", ((android.widget.TextView) pick.findViewById(R.id.tv_folder)).getText().toString());

        grid(pick).getChildAt(0).findViewById(R.id.coverIv).performClick();
        CmsPicPreviewAct preview = Host.startNext(pick, CmsPicPreviewAct.class);
        Host.waitFor(() -> "1/1".contentEquals(((android.widget.TextView) preview.findViewById(R.id.tv_position)).getText()));
        preview.findViewById(R.id.btn_select).performClick();
        preview.findViewById(R.id.tv_confirm).performClick();
        Host.finishInto(preview, pick);
        assertEquals("开始编辑(1)", ((android.widget.TextView) pick.findViewById(R.id.tv_edit)).getText().toString());

        pick.findViewById(R.id.tv_next_step).performClick();
        Host.finishInto(pick, publish);
        Host.waitFor(() -> mediaTiles(publish) == 2);
    }
}
