/*
 * Exercises the SDK end to end under Robolectric with native graphics. Striped pictures from
 * PeScreens are fed to each screen, Host drives the screen with clicks, and the saved files are
 * decoded and checked by size and by the colours at chosen pixels or along a row. Every test
 * starts after StandIn.reset and PeScreens.newProcess and ends by releasing the host and closing
 * all screens. Each test but the first starts the SDK through PeScreens.startSdk; the
 * server-backed ones pass the StandIn server URL. Collage tests open through stitch and collect
 * the outcome in a Stitching callback.
 */
package com.galmelix.art.cms;

import static com.galmelix.art.cms.PeScreens.BLUE;
import static com.galmelix.art.cms.PeScreens.GREEN;
import static com.galmelix.art.cms.PeScreens.RED;
import static com.galmelix.art.cms.PeScreens.YELLOW;
import static com.galmelix.art.cms.PeScreens.app;
import static com.galmelix.art.cms.PeScreens.assertColor;
import static com.galmelix.art.cms.PeScreens.picture;
import static com.galmelix.art.cms.PeScreens.returnTo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.activity.SplashAct;
import com.galmelix.art.cms.ui.activity.publish.CmsSelectPicAct;
import com.galmelix.art.cms.ui.photo.PhotoGalleryAct;
import com.galmelix.hzx.pesdk.bean.PicEditBean;
import com.galmelix.hzx.pesdk.callback.PEStitchResultCallback;
import com.galmelix.hzx.pesdk.core.PEApplication;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.db.AppDatabase;
import com.galmelix.hzx.pesdk.navigator.EditNavigator;
import com.galmelix.hzx.pesdk.navigator.PENavigator;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.galmelix.hzx.pesdk.navigator.StitchNavigator;
import com.galmelix.hzx.pesdk.service.AllCropService;
import com.galmelix.hzx.pesdk.ui.picedit.PEPicEditActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.FreeAspectActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.TemplateAspectActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.TemplateBackgroundActivity;
import com.galmelix.hzx.pesdk.ui.picstitch.TemplateBorderActivity;
import com.galmelix.hzx.pesdk.ui.procedure.bean.FilterBean;
import com.galmelix.hzx.pesdk.view.stitchview.function.template.Vessel;
import com.galmelix.hzx.pesdk.view.stitchview.utils.FreeHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.PosterHelper;
import com.galmelix.hzx.pesdk.view.stitchview.utils.TemplateHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The photo-editing SDK as the app and a host screen use it: start, the crop screen and
 * the app's picture editing over it, the edit navigator with its editor,
 * crop applied to all pictures and the collage (stitch) navigator with its template,
 * border and aspect, poster and free tabs; with the SDK's server (its stand-in)
 * given, the art filter of a cell, the background screen, posters and free backgrounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeSdkTest {

    @BeforeClass
    public static void openJavaIo() throws Throwable {
        PeScreens.openJavaIo();
    }

    @Before
    public void standIn() throws Exception {
        StandIn.reset();
        PeScreens.newProcess();
    }

    /**
     * The host is released before all screens close; twoCollagesInARow also calls releaseHost
     * between its two collages.
     */
    @After
    public void closeScreens() {
        PeScreens.releaseHost();
        Host.closeAll();
    }

    @Test
    public void afterPrivacyConsentTheSdkStartsAndSeedsTheFilterDatabase() throws Exception {
        SplashAct splash = Host.launch(SplashAct.class, null);
        Host.findByText(Host.latestDialog().getWindow().getDecorView(), "同意").performClick();
        // The consent tap starts the SDK without any server URL, and its effects land
        // asynchronously. The wait therefore covers all three: init done, the not_show_next key
        // written, and the filter table holding 24 rows.
        Host.waitFor(() -> PESdk.isInit() && app().getSharedPreferences("boe.shared.name", Context.MODE_PRIVATE)
                .contains("not_show_next") && AppDatabase.getInstance().filterDao().loadFilters().size() == 24);

        // Started from the splash screen, the SDK keeps an empty BASE_URL; tests that need a
        // server pass one through PeScreens.startSdk instead.
        assertEquals("", PESdk.BASE_URL);
        assertNotNull(PEApplication.getApp());
        assertEquals(Arrays.asList("糖果", "温暖", "青春", "回忆"), groupNames());
        FilterBean sweet = AppDatabase.getInstance().filterDao().findFilterById(1);
        assertEquals("甜美", sweet.getName());
        // The seeded LUT of filter 1 must equal the bundled filter1.png asset byte for byte.
        try (InputStream asset = app().getAssets().open("filter1.png")) {
            assertArrayEquals(asset.readAllBytes(), sweet.getLut());
        }
        // findFiltersById(4) must return exactly six rows; only the count is pinned.
        assertEquals(6, AppDatabase.getInstance().filterDao().findFiltersById(4).size());
        // The wait above already proved the key exists, so reading it with a default of true
        // checks that the stored value is false.
        assertFalse(app().getSharedPreferences("boe.shared.name", Context.MODE_PRIVATE)
                .getBoolean("not_show_next", true));
    }

    /**
     * Names come back in the order loadFilterGroup returns them, which the assertion above takes
     * as the seeded order.
     */
    private static List<String> groupNames() {
        List<String> names = new ArrayList<>();
        AppDatabase.getInstance().FilterGroupDao().loadFilterGroup().forEach(g -> names.add(g.getFilterGroupName()));
        return names;
    }

    // ---- crop screen

    private static PEPicEditActivity openCrop(String path, PicEditBean bean, boolean applyAll) {
        // Starts the crop screen directly with the extras it reads: srcPath, the saved
        // PIC_EDIT_BEAN, and applyAll, which decides whether the apply-to-all row is shown. It is
        // invisible when applyAll is false and visible when opened from the editor with two
        // pictures.
        Intent intent = new Intent(app(), PEPicEditActivity.class).putExtra("srcPath", path)
                .putExtra("PIC_EDIT_BEAN", bean).putExtra("applyAll", applyAll);
        PEPicEditActivity crop = Host.launch(PEPicEditActivity.class, intent);
        Host.waitFor(() -> true);
        return crop;
    }

    /**
     * Reads the returned frame as {left, top, right, bottom}; -1 marks an extra the result does
     * not carry.
     */
    private static int[] rect(Intent result) {
        return new int[]{result.getIntExtra("LEFT", -1), result.getIntExtra("TOP", -1),
                result.getIntExtra("RIGHT", -1), result.getIntExtra("BOTTOM", -1)};
    }

    @Test
    public void theCropScreenReturnsTheFrameOfTheChosenRatio() throws Exception {
        // A 16:9 frame on a 400 × 400 picture keeps the full width and 400 × 9 / 16 = 225 rows,
        // centred from 87.5 to 312.5. Hence the tolerance of 1 on both the height and the centre
        // of 200.
        PeScreens.startSdk();
        PEPicEditActivity crop = openCrop(picture(400, 400, "square"), new PicEditBean(), false);
        assertEquals(View.INVISIBLE, crop.findViewById(R.id.rl_apply_all).getVisibility());

        crop.findViewById(R.id.rl_wide).performClick();
        Host.findByText(crop.getWindow().getDecorView(), "确定").performClick();

        assertTrue(crop.isFinishing());
        // A confirmed crop comes back with result code 4097, not RESULT_OK.
        assertEquals(4097, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        int[] r = rect(result);
        assertEquals(0, r[0]);
        assertEquals(400, r[2]);
        assertEquals(225, r[3] - r[1], 1);
        assertEquals(200, (r[1] + r[3]) / 2, 1);
        assertEquals(PEPicEditActivity.RATE_16_9, result.getIntExtra("RATE_TYPE", -1));
        // A fresh PicEditBean still comes back with FLIPX 1 and ROTATE 0.
        assertEquals(1, result.getIntExtra("FLIPX", 0));
        assertEquals(0, result.getIntExtra("ROTATE", -1));
        // APPLY_ALL is false because the screen was opened with applyAll false and the row was
        // never touched.
        assertFalse(result.getBooleanExtra("APPLY_ALL", true));
    }

    @Test
    public void theOriginalButtonFramesTheWholePictureAndCancelReturnsNothing() throws Exception {
        PeScreens.startSdk();
        String path = picture(300, 200, "wide");
        PEPicEditActivity crop = openCrop(path, new PicEditBean(), false);
        // Picking 9:16 and then original shows that the original button replaces a ratio already
        // chosen: the frame becomes the whole 300 × 200 picture and the rate becomes RATE_FREE.
        crop.findViewById(R.id.rl_slim).performClick();
        crop.findViewById(R.id.rl_original).performClick();
        Host.findByText(crop.getWindow().getDecorView(), "确定").performClick();
        Intent result = shadowOf(crop).getResultIntent();
        assertArrayEquals(new int[]{0, 0, 300, 200}, rect(result));
        assertEquals(PEPicEditActivity.RATE_FREE, result.getIntExtra("RATE_TYPE", -1));

        // A second screen on the same file: picking 16:9 and then 取消 finishes with RESULT_CANCELED
        // and no intent, so the choice is not returned.
        PEPicEditActivity again = openCrop(path, new PicEditBean(), false);
        again.findViewById(R.id.rl_wide).performClick();
        Host.findByText(again.getWindow().getDecorView(), "取消").performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }

    @Test
    public void aSavedFrameIsShownAgainWhenTheCropScreenReopens() throws Exception {
        PeScreens.startSdk();
        // The saved frame is 112 wide at x 40 and 200 high, the 9:16 frame of a 200-row picture
        // (200 × 9 / 16 = 112.5). Confirming untouched must return it unchanged.
        PicEditBean saved = new PicEditBean();
        saved.setFlipX(1);
        saved.setFlipY(1);
        saved.setRateType(PEPicEditActivity.RATE_9_16);
        saved.setLeft(40);
        saved.setTop(0);
        saved.setRight(152);
        saved.setBottom(200);
        PEPicEditActivity crop = openCrop(picture(300, 200, "wide"), saved, false);
        // The clock moves on 600 ms before confirming, so anything the screen schedules within
        // that time has run.
        Host.advance(Duration.ofMillis(600));

        Host.findByText(crop.getWindow().getDecorView(), "确定").performClick();
        Intent result = shadowOf(crop).getResultIntent();
        assertArrayEquals(new int[]{40, 0, 152, 200}, rect(result));
        assertEquals(PEPicEditActivity.RATE_9_16, result.getIntExtra("RATE_TYPE", -1));
    }

    // ---- picked pictures edited in PhotoGalleryAct

    private static ImageItem item(String path) {
        // The size is read from the file itself; File.length gives 0 if the path does not exist.
        ImageItem item = new ImageItem();
        item.path = path;
        item.size = new File(path).length();
        return item;
    }

    private static CmsSelectPicAct pick(ImageItem... items) {
        // The picker gets its items as a serializable ArrayList under ARRAY, the same key its
        // result uses.
        Intent intent = new Intent(app(), CmsSelectPicAct.class).putExtra("ARRAY", new ArrayList<>(Arrays.asList(items)));
        return Host.launch(CmsSelectPicAct.class, intent);
    }

    /** Crops the shown picture of the gallery to 16:9, with or without "apply to all". */
    private static void crop16to9(PhotoGalleryAct gallery, boolean applyAll) {
        // The gallery's edit button opens the crop screen for the page currently shown, and
        // Host.startNext returns that started screen.
        gallery.findViewById(R.id.tv_edit).performClick();
        PEPicEditActivity crop = Host.startNext(gallery, PEPicEditActivity.class);
        Host.waitFor(() -> true);
        crop.findViewById(R.id.rl_wide).performClick();
        // Apply-to-all is toggled before 确定, so it is part of the confirmed result.
        if (applyAll) {
            crop.findViewById(R.id.rl_apply_all).performClick();
        }
        Host.findByText(crop.getWindow().getDecorView(), "确定").performClick();
        // After returnTo, the gallery writes the cropped file in the background; callers wait on
        // getPicEditBean's viewer path to know it is done.
        returnTo(gallery, crop);
    }

    @Test
    public void editingPickedPicturesCropsTheShownOneAndHandsItBack() throws Exception {
        StandIn.logIn();
        PeScreens.startSdk();
        ImageItem a = item(picture(400, 300, "a"));
        ImageItem b = item(picture(300, 400, "b"));
        CmsSelectPicAct select = pick(a, b);
        // The picker's edit button opens the gallery over both picked items, starting at the
        // first, hence 1/2.
        select.findViewById(R.id.tv_edit).performClick();
        PhotoGalleryAct gallery = Host.startNext(select, PhotoGalleryAct.class);
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.tv_index)).getText().toString());

        crop16to9(gallery, false);
        // The viewer path moving away from a.path marks the cropped file as written.
        Host.waitFor(() -> !gallery.getPicEditBean(0).getViewerPath().equals(a.path));
        gallery.findViewById(R.id.tv_next_step).performClick();
        // The gallery returns one path per item: the edited file, or an empty string for an item
        // left as it was.
        ArrayList<String> paths = shadowOf(gallery).getResultIntent().getStringArrayListExtra("ARRAY");

        Bitmap edited = BitmapFactory.decodeFile(paths.get(0));
        // 16:9 of the 400 × 300 picture keeps the full width and 400 × 9 / 16 = 225 rows.
        assertEquals(400, edited.getWidth());
        assertEquals(225, edited.getHeight(), 1);
        assertEquals("", paths.get(1));
        // The source picture survives; the crop went to a new file.
        assertTrue(new File(a.path).exists());

        // Back in the picker, each chosen item follows the gallery's result. a carries the edited
        // file and that file's length; b keeps its own path and size.
        returnTo(select, gallery);
        Host.waitFor(select::isFinishing);
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) shadowOf(select).getResultIntent().getSerializableExtra("ARRAY");
        assertEquals(paths.get(0), chosen.get(0).getUploadPath());
        assertEquals(new File(paths.get(0)).length(), chosen.get(0).size);
        assertEquals(b.path, chosen.get(1).getUploadPath());
        assertEquals(new File(b.path).length(), chosen.get(1).size);
    }

    @Test
    public void applyToAllCutsTheSameShareOfEveryEditablePictureAndGifsStayUnedited() throws Exception {
        StandIn.logIn();
        PeScreens.startSdk();
        ImageItem a = item(picture(400, 300, "a"));
        // The true flag stacks b's stripes top to bottom, 100 rows each, as the row checks below
        // rely on.
        ImageItem b = item(picture(300, 400, "b", true));
        File gif = new File(app().getCacheDir(), "moving.gif");
        // Only the file name marks this picture as a GIF; the gallery leaves it unedited and
        // disables editing on its page.
        new File(picture(100, 100, "g")).renameTo(gif);
        ImageItem g = item(gif.getPath());
        Intent intent = new Intent(app(), PhotoGalleryAct.class).putExtra("ARRAY", new ArrayList<>(Arrays.asList(a, b, g)));
        PhotoGalleryAct gallery = Host.launch(PhotoGalleryAct.class, intent);

        crop16to9(gallery, true);
        // Both editable pictures must be written before the result is read, since apply-to-all
        // crops b as well as the shown a.
        Host.waitFor(() -> !gallery.getPicEditBean(1).getViewerPath().equals(b.path)
                && !gallery.getPicEditBean(0).getViewerPath().equals(a.path));
        gallery.findViewById(R.id.tv_next_step).performClick();
        ArrayList<String> paths = shadowOf(gallery).getResultIntent().getStringArrayListExtra("ARRAY");

        // a keeps the middle 75 % of its height, so b does too: rows 50 to 350 of its 400
        Bitmap second = BitmapFactory.decodeFile(paths.get(1));
        assertEquals(300, second.getWidth());
        assertEquals(300, second.getHeight(), 1);
        // Traced rows: cropped y 20 is source row 70, still in the red 0–99 stripe, and y 280 is
        // row 330, inside the yellow 300–399 stripe.
        assertColor(RED, second.getPixel(150, 20));
        assertColor(YELLOW, second.getPixel(150, 280));
        // The GIF gets an empty path: apply-to-all skipped it.
        assertEquals("", paths.get(2));

        ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Paging to the GIF shows 3/3 with the edit button disabled.
        Host.waitFor(() -> true);
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.tv_index)).getText().toString());
        assertFalse(gallery.findViewById(R.id.tv_edit).isEnabled());
    }

    // ---- the edit navigator and its editor

    @Test
    public void theEditNavigatorCropsInTheEditorAndReportsEveryPicture() throws Exception {
        PeScreens.startSdk();
        String a = picture(400, 300, "a");
        String b = picture(300, 400, "b");
        // Editing holds the editor opened through the edit navigator; after finish it also holds
        // the callback's ok flag, its results, and the decoded output bitmaps.
        PeScreens.Editing editing = PeScreens.edit(a, b);
        assertEquals("1/2", ((TextView) editing.editor.findViewById(R.id.pageTv)).getText().toString());

        // open taps the editor entry labelled 裁剪 and returns the crop screen it starts.
        PEPicEditActivity crop = editing.open("裁剪", PEPicEditActivity.class);
        Host.waitFor(() -> true);
        // rl_slim is 9:16. On the 400 × 300 picture it keeps 300 × 9 / 16 ≈ 169 columns, centred
        // at about 115.5 to 284.5.
        crop.findViewById(R.id.rl_slim).performClick();
        Host.findByText(crop.getWindow().getDecorView(), "确定").performClick();
        returnTo(editing.editor, crop);
        Host.waitFor(() -> Host.findByText(editing.editor.getWindow().getDecorView(), "裁剪应用到全部").isShown());

        Bitmap[] out = editing.finish();
        assertTrue(editing.ok);
        assertEquals(a, editing.results[0].getOriginalPath());
        assertEquals(169, out[0].getWidth(), 1);
        assertEquals(300, out[0].getHeight());
        // With stripes 100 columns wide, output x 40 is source column about 155, which is green,
        // and x 130 is about 245, which is blue.
        assertColor(GREEN, out[0].getPixel(40, 150));
        assertColor(BLUE, out[0].getPixel(130, 150));
        assertEquals(b, editing.results[1].getOriginalPath());
        // b had no crop and keeps its 300 × 400 size; both results are written under files/upload.
        assertEquals(300, out[1].getWidth());
        assertEquals(400, out[1].getHeight());
        File upload = new File(app().getFilesDir(), "upload");
        assertEquals(upload, new File(editing.results[0].getResultPath()).getParentFile());
        assertEquals(upload, new File(editing.results[1].getResultPath()).getParentFile());
        assertTrue(editing.editor.isFinishing());
    }

    @Test
    public void cancellingTheEditorReportsFailureAndNavigatingNeedsPicturesFirst() throws Exception {
        PeScreens.startSdk();
        PeScreens.Editing editing = PeScreens.edit(picture(100, 100, "a"));
        // Cancelling reports ok false with an empty result array and finishes the editor.
        Host.findByText(editing.editor.getWindow().getDecorView(), "取消").performClick();
        assertFalse(editing.ok);
        assertEquals(0, editing.results.length);
        assertTrue(editing.editor.isFinishing());

        EditNavigator edit = PENavigator.with(PeScreens.host).edit();
        // An empty list is refused by load, and navigate on a navigator holding no pictures
        // throws. StitchNavigator refuses a null list in the same way.
        assertThrows(IllegalArgumentException.class, () -> edit.load(new ArrayList<>()));
        assertThrows(RuntimeException.class, edit::navigate);
        assertThrows(IllegalArgumentException.class, () -> StitchNavigator.get().load(null));
    }

    // ---- crop applied to all pictures by AllCropService

    @Test
    public void cropAppliedToAllCentresTheSameRatioOnEveryPicture() throws Exception {
        PeScreens.startSdk();
        // b has stacked stripes so that the centred cut can be checked row by row.
        PeScreens.Editing editing = PeScreens.edit(picture(400, 300, "a"), picture(300, 400, "b", true));
        PEPicEditActivity crop = editing.open("裁剪", PEPicEditActivity.class);
        Host.waitFor(() -> true);
        // Opened from an editor holding two pictures, the crop screen shows the apply-to-all row.
        assertEquals(View.VISIBLE, crop.findViewById(R.id.rl_apply_all).getVisibility());
        crop.findViewById(R.id.rl_wide).performClick();
        crop.findViewById(R.id.rl_apply_all).performClick();
        Host.findByText(crop.getWindow().getDecorView(), "确定").performClick();
        returnTo(editing.editor, crop);
        View progress = editing.editor.findViewById(R.id.progressLl);
        // The editor's overlay stays up while the other pictures are still being cropped.
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Robolectric only records started services, so the test runs AllCropService itself; the
        // overlay goes only after that.
        PeScreens.runStartedService(AllCropService.class);
        Host.waitFor(() -> progress.getVisibility() == View.GONE);
        Bitmap[] out = editing.finish();

        // a becomes 400 × 225. b is 300 wide, so 16:9 keeps 300 × 9 / 16 ≈ 169 rows, centred from
        // about row 115. Output row 5 is then source row about 120 (green), and the row 5 from the
        // bottom is about 279 (blue).
        assertEquals(400, out[0].getWidth());
        assertEquals(225, out[0].getHeight(), 1);
        // b (stripes stacked, 100 px each) keeps its middle 169 rows: from green into blue
        assertEquals(300, out[1].getWidth());
        assertEquals(169, out[1].getHeight(), 1);
        assertColor(GREEN, out[1].getPixel(150, 5));
        assertColor(BLUE, out[1].getPixel(150, out[1].getHeight() - 5));
    }

    // ---- the stitch navigator and its collage screen

    private static final class Stitching implements PEStitchResultCallback {
        /**
         * ok stays null until onResult runs, and tests wait on that. Both result fields are
         * volatile because tests poll them while the save may report from another thread.
         */
        volatile Boolean ok;
        volatile String path;
        int changes;

        @Override
        public void onResult(boolean isSuccess, String resultPath) {
            ok = isSuccess;
            path = resultPath;
        }

        @Override
        public void onChange() {
            // Counts requests for a replacement picture; one tap on a cell's select button should
            // add exactly one.
            changes++;
        }
    }

    /**
     * Opens the collage from a new plain activity, which is recorded in PeScreens.host. It waits
     * for the first load overlay to go, selects tab 0, and returns once the template cells hold
     * their pictures, so callers can tap cells right away.
     */
    private static StitchComponent stitch(Stitching callback, String... paths) {
        Activity screen = Host.launch(Activity.class, null);
        PeScreens.host = screen;
        PENavigator.with(screen).stitch().listen(callback).load(new ArrayList<>(Arrays.asList(paths))).navigate();
        StitchComponent collage = Host.startNext(screen, StitchComponent.class);
        Host.waitFor(() -> collage.findViewById(R.id.progressLl).getVisibility() == View.GONE);
        ((TabLayout) collage.findViewById(R.id.stitchTab)).getTabAt(0).select();
        // the template cells get their pictures on a worker thread; a cell tapped before has none to filter
        Host.waitFor(() -> ((com.galmelix.hzx.pesdk.view.stitchview.TemplateView) collage.findViewById(R.id.stitchView)).isDataLoadedReady());
        return collage;
    }

    private static List<Integer> colorsAlong(Bitmap bitmap, int fromX, int toX, int y) {
        return colorsAlong(bitmap, fromX, toX, y, PeScreens.STRIPES);
    }

    /** The colours of palette found from fromX to toX on row y, in the order met. */
    private static List<Integer> colorsAlong(Bitmap bitmap, int fromX, int toX, int y, int[] palette) {
        // Samples every fourth pixel and adds each palette colour within 8 of it once, at first
        // sight. A row across one striped cell gives [RED, GREEN, BLUE, YELLOW], and a mirrored
        // one the reverse. A colour met again later is not listed twice, and a band narrower than
        // four pixels can be skipped.
        List<Integer> found = new ArrayList<>();
        for (int x = fromX; x < toX; x += 4) {
            for (int color : palette) {
                if (PeScreens.near(color, bitmap.getPixel(x, y), 8) && !found.contains(color)) {
                    found.add(color);
                }
            }
        }
        return found;
    }

    @Test
    public void theStitchNavigatorSavesTheCollageAndReportsItsPath() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));

        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        assertTrue(callback.ok);
        assertEquals(new File(app().getFilesDir(), "upload"), new File(callback.path).getParentFile());
        Bitmap out = BitmapFactory.decodeFile(callback.path);
        // The default template saves at 3840 × 2160, with two side-by-side cells of 1920 columns
        // each, which is where the row checks split.
        assertEquals(3840, out.getWidth());
        assertEquals(2160, out.getHeight());
        // two cells side by side, each showing a picture's four stripes
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 0, 1920, 1080));
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 1920, 3840, 1080));
        assertTrue(collage.isFinishing());
    }

    @Test
    public void twoCollagesInARowComeBackAsTwoFiles() throws Exception {
        PeScreens.startSdk();
        Stitching first = new Stitching();
        stitch(first, picture(400, 300, "a"), picture(300, 400, "b")).findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> first.ok != null);
        // The first host is released before the second collage is opened from a new one.
        PeScreens.releaseHost();
        Stitching second = new Stitching();
        String tones = picture(400, 300, "c", false, PeScreens.TONES);
        stitch(second, tones, tones).findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> second.ok != null);

        // The paths differ and the first file still shows the stripe picture, so the second save
        // wrote a new file instead of replacing the first.
        assertNotEquals(first.path, second.path);
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(BitmapFactory.decodeFile(first.path), 0, 1920, 1080));
        assertEquals(Arrays.stream(PeScreens.TONES).boxed().collect(Collectors.toList()),
                colorsAlong(BitmapFactory.decodeFile(second.path), 0, 1920, 1080, PeScreens.TONES));
    }

    @Test
    public void anUneditedPictureAlreadyInTheUploadFolderComesBackWithItsBytes() throws Exception {
        PeScreens.startSdk();
        // where the camera screen keeps its shot for the editor
        String shot = com.galmelix.hzx.pesdk.utils.FileUtil.saveBitmap(app(),
                BitmapFactory.decodeFile(picture(400, 300, "a")), true);
        // These bytes are read before the editor opens. Finishing without changes must return a
        // file with exactly these bytes and leave the shot as it was.
        byte[] bytes = Files.readAllBytes(Paths.get(shot));
        PeScreens.Editing editing = PeScreens.edit(shot);
        editing.finish();

        assertTrue(editing.ok);
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(editing.results[0].getResultPath())));
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(shot)));
    }

    @Test
    public void replacingACellsPictureAsksTheHostAndShowsItsAnswer() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(0xffff00ff);
        String replacement = PeScreens.save(plain, "c");

        View cells = collage.findViewById(R.id.stitchView);
        // A point at a quarter of the width and half the height falls in the left cell. Its select
        // button asks the host for a picture through onChange instead of picking one itself.
        editBar(collage, cells.getWidth() / 4f, cells.getHeight() / 2f).findViewById(R.id.selectIv).performClick();
        assertEquals(1, callback.changes);
        // The host's answer: changePicture with success and the new path fills the selected cell.
        StitchNavigator.get().changePicture(true, replacement);
        // shown renders the view itself, so the wait ends when the magenta picture is actually
        // drawn in that cell.
        Host.waitFor(() -> PeScreens.near(0xffff00ff, shown(cells, cells.getWidth() / 4, cells.getHeight() / 2), 8));

        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        Bitmap out = BitmapFactory.decodeFile(callback.path);
        // (960, 1080) is the centre of the left 1920 × 2160 cell of the saved 3840 × 2160 image.
        assertColor(0xffff00ff, out.getPixel(960, 1080));
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 1920, 3840, 1080));
    }

    @Test
    public void theRowsTemplateStacksTheCellsAndMirroringTurnsOnlyTheChosenOne() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));
        androidx.recyclerview.widget.RecyclerView templates = collage.findViewById(R.id.templateRv);
        // Position 6 is the rows layout and must be scrolled into view before its view holder
        // exists.
        templates.scrollToPosition(6);
        Host.waitFor(() -> templates.findViewHolderForAdapterPosition(6) != null);
        // border, aspect, background, divider, then the layouts: grid, columns, rows
        templates.findViewHolderForAdapterPosition(6).itemView.performClick();
        Host.waitFor(() -> true);

        View cells = collage.findViewById(R.id.stitchView);
        // Half the width and a third of the height lies in the top row, so only that cell is
        // mirrored.
        editBar(collage, cells.getWidth() / 2f, cells.getHeight() / 3f).findViewById(R.id.mirrorLRIv).performClick();

        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        Bitmap out = BitmapFactory.decodeFile(callback.path);
        // Row 540 is the middle of the top cell and row 1620 the middle of the bottom one: the
        // first reads reversed, the second as drawn.
        assertEquals(Arrays.asList(YELLOW, BLUE, GREEN, RED), colorsAlong(out, 0, 3840, 540));
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 0, 3840, 1620));
    }

    // ---- the template's border and aspect screens

    /** Opens a function of the template tab (its entry text) and returns the screen it starts. */
    private static <T extends Activity> T templateFunction(StitchComponent collage, String entry, Class<T> screen) {
        // Tapping the entry text starts the function screen. Its own TemplateView must have loaded
        // its data before any of its buttons is used.
        Host.tap(collage.findViewById(R.id.templateRv), entry);
        T opened = Host.startNext(collage, screen);
        Host.waitFor(() -> ((com.galmelix.hzx.pesdk.view.stitchview.TemplateView) Host.find(opened.getWindow()
                .getDecorView(), v -> v instanceof com.galmelix.hzx.pesdk.view.stitchview.TemplateView)).isDataLoadedReady());
        return opened;
    }

    @Test
    public void aConfirmedAspectShapesTheCollageAndACancelledOneChangesNothing() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));

        TemplateAspectActivity aspect = templateFunction(collage, "比例", TemplateAspectActivity.class);
        aspect.findViewById(R.id.one_one).performClick();
        aspect.findViewById(R.id.aspectConformIv).performClick();
        Host.finishInto(aspect, collage);
        // This second screen picks 9:16 but is closed, so only the earlier 1:1 may reach the save.
        TemplateAspectActivity again = templateFunction(collage, "比例", TemplateAspectActivity.class);
        again.findViewById(R.id.nine_sixteen).performClick();
        again.findViewById(R.id.aspectCloseIv).performClick();
        Host.finishInto(again, collage);

        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        Bitmap out = BitmapFactory.decodeFile(callback.path);
        // 1:1 at the 2160 height gives 2160 × 2160, split into two cells of 1080 × 2160.
        assertEquals(2160, out.getWidth());
        assertEquals(2160, out.getHeight());
        // each cell is now tall (1080 x 2160): the wide picture fills it with its middle only
        assertEquals(Arrays.asList(GREEN, BLUE), colorsAlong(out, 0, 1080, 1080));
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 1080, 2160, 1080));
    }

    @Test
    public void aBorderOfNoneJoinsTheCellsEdgeToEdge() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));

        TemplateBorderActivity border = templateFunction(collage, "边框", TemplateBorderActivity.class);
        com.galmelix.hzx.pesdk.view.stitchview.DiscreteTextSeekBar width = border.findViewById(R.id.border_seekBar);
        // The seek bar's listener is called directly with progress 0 and fromUser true, the same
        // call a drag to the left end would make.
        width.onProgressChanged(null, 0, true);
        border.findViewById(R.id.borderConformIv).performClick();
        Host.finishInto(border, collage);

        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        Bitmap out = BitmapFactory.decodeFile(callback.path);
        // no white margin around or between the cells (the default border leaves one)
        assertColor(RED, out.getPixel(30, 1080));
        assertColor(RED, out.getPixel(1950, 1080));
    }

    // ---- the free collage

    private static void showTab(StitchComponent collage, int tab) {
        ((TabLayout) collage.findViewById(R.id.stitchTab)).getTabAt(tab).select();
        // Tab 0 is the template collage, 1 the poster, and 2 the free collage.
        Host.waitFor(() -> true);
    }

    @Test
    public void theFreeCollageTakesTheAspectChosenOnItsScreen() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));
        showTab(collage, 2);

        // The free list's 比例 entry starts FreeAspectActivity, a screen separate from the
        // template's aspect screen.
        Host.tap(collage.findViewById(R.id.freeRv), "比例");
        FreeAspectActivity aspect = Host.startNext(collage, FreeAspectActivity.class);
        Host.waitFor(() -> true);
        aspect.findViewById(R.id.one_one).performClick();
        aspect.findViewById(R.id.aspectConformIv).performClick();
        Host.finishInto(aspect, collage);

        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        assertTrue(callback.ok);
        Bitmap out = BitmapFactory.decodeFile(callback.path);
        assertEquals(2160, out.getWidth());
        assertEquals(2160, out.getHeight());
        // the photos lie on a blurred copy of the first one, which fills the square
        assertColor(RED, out.getPixel(10, 10));
        assertColor(YELLOW, out.getPixel(2150, 2150));
        assertTrue(collage.isFinishing());
    }

    // ---- the poster collage (the tab shown first)

    @Test
    public void aPosterWithoutForegroundIsNotSavedAndTheCollageStaysUsable() throws Exception {
        PeScreens.startSdk();
        Stitching callback = new Stitching();
        StitchComponent collage = stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));
        showTab(collage, 1);

        // the app gives the SDK no server, so no poster foreground arrives
        collage.findViewById(R.id.okButton).performClick();
        // the failed requests' own toast may come after it
        Host.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("当前海报没有可保存的内容"));
        // With nothing to save, the poster tab does not call back, keeps the screen open, and
        // hides the overlay again.
        assertNull(callback.ok);
        assertFalse(collage.isFinishing());
        assertEquals(View.GONE, collage.findViewById(R.id.progressLl).getVisibility());

        // Back on the template tab, the same screen still saves and reports success.
        showTab(collage, 0);
        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        assertTrue(callback.ok);
    }

    // ---- the SDK's own server (its stand-in), as a caller that gives its URL to PESdk.init reaches it

    /** The collage screen, its SDK pointed at the stand-in server. */
    private static StitchComponent stitchWithServer(Stitching callback) throws Exception {
        // The SDK gets the StandIn server's base URL before the collage opens, so filters,
        // backgrounds and posters are requested from it.
        PeScreens.startSdk(StandIn.server().baseUrl());
        return stitch(callback, picture(400, 300, "a"), picture(300, 400, "b"));
    }

    /**
     * Saves and returns the decoded file; it fails the test if the callback reports anything but
     * success.
     */
    private static Bitmap save(StitchComponent collage, Stitching callback) {
        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(() -> callback.ok != null);
        assertTrue(callback.ok);
        return BitmapFactory.decodeFile(callback.path);
    }

    @Test
    public void anArtFilterFromTheServerTurnsTheChosenCell() throws Exception {
        Stitching callback = new Stitching();
        StitchComponent collage = stitchWithServer(callback);
        View cells = collage.findViewById(R.id.stitchView);
        View filters = editBar(collage, cells.getWidth() / 4f, cells.getHeight() / 2f).findViewById(R.id.filterRecycler);
        // the list is set more than once: a row tapped before its rebind has no position and is ignored
        Host.waitFor(() -> Host.findByText(filters, "反相") != null
                && !((androidx.recyclerview.widget.RecyclerView) filters).hasPendingAdapterUpdates());
        // The cell's current source bitmap is kept so the filtered one can be recognised by
        // identity, not by its pixels.
        Vessel cell = TemplateHelper.getInstance().getSelectVessel();
        Bitmap before = cell.source;
        Host.tap(filters, "反相");
        // the loading overlay is shared with the other tabs' loads, which may hide it first: the
        // server's picture in the cell is waited for
        Host.waitFor(() -> cell.source != before && collage.findViewById(R.id.progressLl).getVisibility() == View.GONE);

        Bitmap out = save(collage, callback);
        // the left cell's stripes inverted: cyan, magenta, yellow, blue; the right cell as it was
        int[] inverted = {0xff00ffff, 0xffff00ff, YELLOW, BLUE};
        assertEquals(Arrays.stream(inverted).boxed().collect(Collectors.toList()), colorsAlong(out, 0, 1920, 1080, inverted));
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 1920, 3840, 1080));
    }

    @Test
    public void theTemplateBackgroundScreenListsTheServersGroupsAndAChosenOneBacksTheCollage() throws Exception {
        Stitching callback = new Stitching();
        StitchComponent collage = stitchWithServer(callback);
        // 背景 opens the background screen, whose group list comes from the server.
        TemplateBackgroundActivity screen = templateFunction(collage, "背景", TemplateBackgroundActivity.class);
        View groups = screen.findViewById(R.id.backgroundItemRv);
        Host.waitFor(() -> Host.texts(groups).size() == 3);
        assertEquals(Arrays.asList("模糊", "纯色", "柔和"), Host.texts(groups));

        Host.tap(groups, "纯色");
        View items = screen.findViewById(R.id.networkBackgroundItemRv);
        // Tapping a group fills the item list from the server; the three colour names must arrive
        // before one is tapped.
        Host.waitFor(() -> Host.texts(items).equals(Arrays.asList("#e05a47", "#4a90d9", "#f2c94c")));
        Host.tap(items, "#4a90d9");
        Host.waitFor(() -> screen.findViewById(R.id.progressLl).getVisibility() == View.GONE);
        // Two confirms are needed: the network list's own, then the screen's; Host.finishInto then
        // returns to the collage.
        screen.findViewById(R.id.networkBackgroundConformIv).performClick();
        screen.findViewById(R.id.backgroundConformIv).performClick();
        Host.finishInto(screen, collage);

        Bitmap out = save(collage, callback);
        // the background shows in the border around the cells
        assertColor(0xff4a90d9, out.getPixel(5, 5));
        assertEquals(Arrays.asList(RED, GREEN, BLUE, YELLOW), colorsAlong(out, 1920, 3840, 1080));
    }

    @Test
    public void aPosterFromTheServerHoldsThePhotosInItsSlotsAndIsSaved() throws Exception {
        Stitching callback = new Stitching();
        StitchComponent collage = stitchWithServer(callback);
        showTab(collage, 1);
        androidx.recyclerview.widget.RecyclerView posters = collage.findViewById(R.id.posterRv);
        // defaultRl going away marks the poster list as loaded. The second poster's holder must be
        // bound before it can be tapped.
        Host.waitFor(() -> collage.findViewById(R.id.defaultRl).getVisibility() == View.GONE
                && posters.findViewHolderForAdapterPosition(1) != null);
        posters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the free tab's own load may hide the shared overlay first: the tapped poster is waited for
        Host.waitFor(() -> String.valueOf(PosterHelper.getInstance().getBackgroundPath()).endsWith("poster-2-27ae60.png")
                && collage.findViewById(R.id.progressLl).getVisibility() == View.GONE);

        Bitmap out = save(collage, callback);
        // the second poster (3:4): its green frame, in its two slots side by side the middles of
        // the two photos
        int w = out.getWidth();
        // A 3:4 poster: the height is four thirds of the width.
        assertEquals(w * 4 / 3, out.getHeight());
        assertColor(0xff27ae60, out.getPixel(w / 2, w / 20));
        // The row at y = w / 2 crosses both slots, each of which shows only the green and blue
        // middle of its photo.
        assertEquals(Arrays.asList(GREEN, BLUE), colorsAlong(out, 0, w / 2, w / 2));
        assertEquals(Arrays.asList(GREEN, BLUE), colorsAlong(out, w / 2, w, w / 2));
    }

    @Test
    public void theFreeCollageTakesABackgroundFromTheServer() throws Exception {
        Stitching callback = new Stitching();
        StitchComponent collage = stitchWithServer(callback);
        showTab(collage, 2);
        View list = collage.findViewById(R.id.freeRv);
        // the server's first background is shown at once, then the one tapped
        Host.waitFor(() -> String.valueOf(FreeHelper.getInstance().getNetworkBackgroundUrl()).endsWith("solid-2d9c8f.png")
                && Host.findByText(list, "#8e44ad") != null);
        Host.tap(list, "#8e44ad");
        Host.waitFor(() -> String.valueOf(FreeHelper.getInstance().getNetworkBackgroundUrl()).endsWith("solid-8e44ad.png")
                && collage.findViewById(R.id.progressLl).getVisibility() == View.GONE);

        Bitmap out = save(collage, callback);
        // (5, 5) lies on the free background, which now shows the tapped colour rather than the
        // first one.
        assertColor(0xff8e44ad, out.getPixel(5, 5));
    }

    /**
     * Taps the template cell at (x, y) and returns its tab once the edit bar is ready: shown, its
     * filter list filled (after the art filters' request, which fails where no SDK server is given).
     */
    private static View editBar(StitchComponent collage, float x, float y) {
        View cells = collage.findViewById(R.id.stitchView);
        // A drag from a point to itself acts as a tap on that cell.
        PeScreens.drag(cells, x, y, x, y);
        View tab = page(collage, cells);
        androidx.recyclerview.widget.RecyclerView filters = tab.findViewById(R.id.filterRecycler);
        Host.waitFor(() -> filters.isShown() && filters.getAdapter() != null && filters.getAdapter().getItemCount() > 0);
        return tab;
    }

    /** The collage tab holding view (each tab has its own edit bar). */
    private static View page(StitchComponent collage, View view) {
        // Climbs parents until reaching the direct child of stitchVp. The view must lie inside
        // that pager, or the climb reaches the window root, which is not a View, and the cast
        // fails.
        View pager = collage.findViewById(R.id.stitchVp);
        while (view.getParent() != pager) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The colour the view shows at (x, y). */
    private static int shown(View view, int x, int y) {
        // Draws the view into a bitmap of its own size, so x and y must lie within it. The colour
        // is what the view currently draws, not what any saved file holds.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
