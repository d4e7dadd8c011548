/*
 * Robolectric tests, with native graphics, that drive the SDK's editing tools through their
 * screens: filters, apply-to-all, stickers, enhance sliders, perspective correction with its
 * aspect step, the camera screen's album pick and the permission try-out screens. Most tests build
 * a picture with PeScreens, open the editor with PeScreens.edit, open a tool by its label and
 * drive it by clicks and slides. They then check the result code and extras, hand the result back
 * with returnTo, and compare pixels of the bitmaps from editing.finish with colours computed in
 * the test from the same inputs. Each test starts from a reset StandIn, a new process and a
 * started SDK, and releases the host and closes every screen afterwards. A tool screen must be
 * handed back to the editor before finish is called.
 */
package com.galmelix.art.cms;

import static com.galmelix.art.cms.PeScreens.BLUE;
import static com.galmelix.art.cms.PeScreens.GREEN;
import static com.galmelix.art.cms.PeScreens.RED;
import static com.galmelix.art.cms.PeScreens.STRIPES;
import static com.galmelix.art.cms.PeScreens.TONES;
import static com.galmelix.art.cms.PeScreens.YELLOW;
import static com.galmelix.art.cms.PeScreens.app;
import static com.galmelix.art.cms.PeScreens.assertColor;
import static com.galmelix.art.cms.PeScreens.lut;
import static com.galmelix.art.cms.PeScreens.mix;
import static com.galmelix.art.cms.PeScreens.picture;
import static com.galmelix.art.cms.PeScreens.returnTo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.hzx.pesdk.bean.EnhanceBean;
import com.galmelix.hzx.pesdk.core.permission.test.TestActivity;
import com.galmelix.hzx.pesdk.core.permission.test.TestActivity2;
import com.galmelix.hzx.pesdk.navigator.PEImageEditComponent;
import com.galmelix.hzx.pesdk.service.AllFilterService;
import com.galmelix.hzx.pesdk.ui.chartlet.PEChartletActivity;
import com.galmelix.hzx.pesdk.ui.picenhance.PEPicEnhanceActivity;
import com.galmelix.hzx.pesdk.ui.procedure.PEAspectRatioActivity;
import com.galmelix.hzx.pesdk.ui.procedure.PECameraActivity2;
import com.galmelix.hzx.pesdk.ui.procedure.PEDistorActivity;
import com.galmelix.hzx.pesdk.ui.procedure.PEFilterActivity;
import com.galmelix.hzx.pesdk.view.crop.CropImageView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

/**
 * The editor's tools: filters from the LUT table and applied to all pictures, stickers,
 * enhance sliders, perspective correction with its aspect step, the camera
 * screen's album pick, and the permission helper on the SDK's try-out screens. The "art"
 * filter tab reaches the SDK's server (PESdk.BASE_URL, "" in the app, the stand-in's URL where a
 * test gives it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeToolsTest {

    /**
     * Runs once for the class, before any per-test setup below.
     */
    @BeforeClass
    public static void openJavaIo() throws Throwable {
        PeScreens.openJavaIo();
    }

    @Before
    public void startSdk() throws Exception {
        // StandIn is reset before the new process and the SDK start, so nothing one test left on
        // it reaches the next.
        StandIn.reset();
        PeScreens.newProcess();
        // Starts the SDK without a server URL; the art-filter test calls startSdk again with the
        // server's base URL after this has run.
        PeScreens.startSdk();
    }

    @After
    public void closeScreens() {
        // The host is released before every screen is closed.
        PeScreens.releaseHost();
        Host.closeAll();
    }

    // ---- filter screen

    /** Opens the filter screen from the editor and waits for the local filter tabs. */
    private static PEFilterActivity openFilters(PeScreens.Editing editing) {
        // The editor's tool labelled 滤镜 is opened on the picture it is showing.
        PEFilterActivity filters = editing.open("滤镜", PEFilterActivity.class);
        TabLayout tabs = filters.findViewById(R.id.filterTabLayout);
        // the art tab opens first: its list holds the original once its request has ended (without
        // the SDK's server it fails later or sooner, and hides the loading overlay that a filter
        // picked meanwhile shows)
        Host.waitFor(() -> tabs.getTabCount() == 5
                && Host.findByText(filters.findViewById(R.id.filterContentRv), "原图") != null);
        // Returns only once five tabs exist and the art tab's list shows 原图, so later tab picks
        // don't race the art tab's request.
        return filters;
    }

    /** Picks the first local tab (糖果): its first filter, 甜美 (id 1), is applied at 80 %. */
    private static void pickSweet(PEFilterActivity filters) {
        TabLayout tabs = filters.findViewById(R.id.filterTabLayout);
        // Waits out the loading overlay that the art tab may still show, so the tab switch below
        // is not hidden behind it.
        Host.waitFor(() -> filters.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        // Index 1 because index 0 is the art tab that opens first.
        tabs.getTabAt(1).select();
        assertEquals("糖果", tabs.getTabAt(1).getText().toString());
        // Picking the tab applies its first filter, which shows the overlay again; the name and
        // strength are read only after it hides.
        Host.waitFor(() -> filters.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
    }

    /** Taps the strength bar at share of its length; returns the strength it shows. */
    private static int setStrength(PEFilterActivity filters, float share) {
        SeekBar strength = filters.findViewById(R.id.intensionSeekBar);
        // The slide lands at share of the bar, so 0.3 gives about 30, which the callers accept
        // within 2.
        PeScreens.slide(strength, share);
        Host.waitFor(() -> filters.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        // Read after the overlay hides, so the value returned is the strength the preview was made
        // with.
        return strength.getProgress();
    }

    private static Intent confirm(PEFilterActivity filters) {
        // Confirming must finish the screen with result code 4097; the returned intent carries
        // FILTER_TYPE, FILTER_ID, FILTER_PROGRESS and bitmap_path.
        filters.findViewById(R.id.confirmIv).performClick();
        assertEquals(4097, shadowOf(filters).getResultCode());
        return shadowOf(filters).getResultIntent();
    }

    /** The colour of stripe i of picture(400, 300) in bitmap. */
    private static int stripe(Bitmap bitmap, int i) {
        // The stripes are 100 px wide across 400 px, so stripe i is sampled at its centre: stripe
        // 2 at x 250, y 150, the middle of the 300 px height.
        return bitmap.getPixel(i * 100 + 50, 150);
    }

    private static String tones(String name) throws Exception {
        // Four stripes in the TONES colours, the base picture for the filter and enhance tests.
        return picture(400, 300, name, false, TONES);
    }

    /** tone i mixed with its colour in filter 1 by weight (checked to differ from the tone). */
    private static void assertFiltered(int i, float weight, Bitmap bitmap) throws Exception {
        int actual = stripe(bitmap, i);
        // Expects the tone mixed toward the LUT colour of filter 1 for that tone by weight, for
        // example 0.8 in the first test.
        assertColor(mix(TONES[i], lut(1, TONES[i]), weight), actual);
        // Without this check a LUT colour close to the tone would let an unfiltered picture pass
        // the line above.
        assertFalse(PeScreens.near(TONES[i], actual, 8));
    }

    @Test
    public void aFilterMixesTheLutColoursAtItsStrength() throws Exception {
        // One picture; finish returns one bitmap per picture, in order.
        PeScreens.Editing editing = PeScreens.edit(tones("a"));
        PEFilterActivity filters = openFilters(editing);
        pickSweet(filters);
        // Picking the tab alone applies 甜美 at its default strength, with no tap on the bar.
        assertEquals("甜美", ((TextView) filters.findViewById(R.id.filterNameTv)).getText().toString());
        assertEquals("80%", ((TextView) filters.findViewById(R.id.progressTv1)).getText().toString());

        Intent result = confirm(filters);
        assertEquals(1, result.getIntExtra("FILTER_TYPE", 0));
        assertEquals(1, result.getIntExtra("FILTER_ID", 0));
        assertEquals(80, result.getIntExtra("FILTER_PROGRESS", 0));
        // The filter screen's result has to reach the editor before finish, or the output would
        // not carry the filter.
        returnTo(editing.editor, filters);
        Bitmap out = editing.finish()[0];

        // All four tones are checked, each a different input to the LUT.
        for (int i = 0; i < 4; i++) {
            assertFiltered(i, 0.8f, out);
        }
    }

    @Test
    public void theStrengthBarSetsTheMixAndTheOriginalItemUndoesTheFilter() throws Exception {
        PeScreens.Editing editing = PeScreens.edit(tones("a"));
        PEFilterActivity filters = openFilters(editing);
        pickSweet(filters);
        // A tap at 30 % of the bar gives about 30.
        int weight = setStrength(filters, 0.3f);
        assertEquals(30, weight, 2);

        Intent result = confirm(filters);
        assertEquals(weight, result.getIntExtra("FILTER_PROGRESS", 0));
        Bitmap mixed = BitmapFactory.decodeFile(result.getStringExtra("bitmap_path"));
        // The weight is first cut to whole 255ths: 30 gives 30 * 255 / 100 = 76 in integer steps,
        // then 76 / 255f ≈ 0.298 rather than 0.30.
        assertColor(mix(TONES[0], lut(1, TONES[0]), weight * 255 / 100 / 255f), stripe(mixed, 0));

        // A second visit to the filter screen on the same editing session.
        PEFilterActivity again = openFilters(editing);
        // A filter is applied first, so picking 原图 afterwards has something to undo.
        pickSweet(again);
        RecyclerView items = again.findViewById(R.id.filterContentRv);
        // Only the children bound in the list are searched; each one showing 原图 is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (Host.findByText(items.getChildAt(i), "原图") != null) {
                items.getChildAt(i).performClick();
            }
        }
        // A single wait whose condition holds at once.
        Host.waitFor(() -> true);
        Intent undone = confirm(again);
        Bitmap original = BitmapFactory.decodeFile(undone.getStringExtra("bitmap_path"));
        for (int i = 0; i < 4; i++) {
            // Every stripe is back to its plain tone, so no trace of 甜美 remains.
            assertColor(TONES[i], stripe(original, i));
        }
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, undone.getIntExtra("FILTER_ID", -1));
    }

    @Test
    public void anArtFilterFromTheSdksServerTurnsThePicture() throws Exception {
        // Restarts the SDK with the server's base URL, after the start in setup that had none.
        PeScreens.startSdk(StandIn.server().baseUrl());
        PeScreens.Editing editing = PeScreens.edit(tones("a"));
        PEFilterActivity filters = openFilters(editing);
        View progress = filters.findViewById(R.id.progressLayout);
        // the art tab opens first and applies the server's first filter
        Host.waitFor(() -> progress.getVisibility() == View.GONE
                && Host.findByText(filters.findViewById(R.id.filterContentRv), "黑白") != null);
        // Tapping 黑白 applies it; the wait below lets the overlay it shows go away before
        // confirming.
        Host.tap(filters.findViewById(R.id.filterContentRv), "黑白");
        Host.waitFor(() -> progress.getVisibility() == View.GONE);

        Intent result = confirm(filters);
        // An art filter comes back as type 2 with id 2, where the local filter came back as type
        // 1.
        assertEquals(2, result.getIntExtra("FILTER_TYPE", 0));
        assertEquals(2, result.getIntExtra("FILTER_ID", 0));
        returnTo(editing.editor, filters);
        Bitmap out = editing.finish()[0];
        for (int i = 0; i < 4; i++) {
            int r = TONES[i] >> 16 & 0xff;
            int g = TONES[i] >> 8 & 0xff;
            int b = TONES[i] & 0xff;
            // Luma weights of 299, 587 and 114 per thousand: for r 200, g 100, b 50, (59800 +
            // 58700 + 5700) / 1000 gives 124.
            int grey = (r * 299 + g * 587 + b * 114) / 1000;
            // Multiplying by 0x010101 copies grey into red, green and blue; OR-ing 0xff000000
            // makes it opaque.
            assertColor(0xff000000 | grey * 0x010101, stripe(out, i));
        }
    }

    // ---- filter applied to all pictures by AllFilterService

    @Test
    public void aFilterAppliedToAllGivesEveryPictureTheSameLook() throws Exception {
        // Two pictures, so there is a second picture for apply-to-all to reach.
        PeScreens.Editing editing = PeScreens.edit(tones("a"), tones("b"));
        PEFilterActivity filters = openFilters(editing);
        pickSweet(filters);
        // Cut to 255ths as in the strength test: a progress of 30 gives 76 / 255f.
        float weight = setStrength(filters, 0.3f) * 255 / 100 / 255f;
        confirm(filters);
        returnTo(editing.editor, filters);
        View toAll = Host.findByText(editing.editor.getWindow().getDecorView(), "效果应用到全部");
        // The control labelled 效果应用到全部 is looked up in the editor's whole window and must be
        // showing before it is clicked.
        Host.waitFor(toAll::isShown);

        toAll.performClick();
        // The click only starts AllFilterService; running it here does the work of filtering the
        // other pictures.
        PeScreens.runStartedService(AllFilterService.class);
        View progress = editing.editor.findViewById(R.id.progressLl);
        Host.waitFor(() -> progress.getVisibility() == View.GONE);
        // Once the work is done the apply-to-all control is no longer showing.
        assertFalse(toAll.isShown());
        Bitmap[] out = editing.finish();

        // The same expected colour must hold in both outputs, the edited picture and the one the
        // service filtered.
        for (int i = 0; i < 4; i++) {
            int look = mix(TONES[i], lut(1, TONES[i]), weight);
            assertColor(look, stripe(out[0], i));
            assertColor(look, stripe(out[1], i));
        }
    }

    // ---- stickers

    private static RecyclerView stickers(PEChartletActivity screen) {
        // The sticker list fills in after the screen opens, so the caller waits for at least one
        // item.
        RecyclerView list = screen.findViewById(R.id.activity_chartlet_rv0);
        Host.waitFor(() -> list.getChildCount() > 0);
        // A further wait with an always-true condition.
        Host.waitFor(() -> true);
        return list;
    }

    private static void addSticker(RecyclerView list) {
        // Clicking the image of the first item adds one sticker to the sticker view.
        list.getChildAt(0).findViewById(R.id.item_pics_recycler_iv0).performClick();
        Host.waitFor(() -> true);
    }

    @Test
    public void aStickerIsDrawnIntoThePicture() throws Exception {
        PeScreens.Editing editing = PeScreens.edit(picture(400, 300, "a"));
        // The tool labelled 贴纸 is opened on the plain striped picture.
        PEChartletActivity screen = editing.open("贴纸", PEChartletActivity.class);
        addSticker(stickers(screen));
        screen.findViewById(R.id.activity_chartlet_confirm).performClick();
        assertEquals(4097, shadowOf(screen).getResultCode());
        returnTo(editing.editor, screen);
        Bitmap out = editing.finish()[0];

        // Drawing the sticker in keeps the picture's 400 by 300 size.
        assertEquals(400, out.getWidth());
        assertEquals(300, out.getHeight());
        // the sticker sits in the middle; the picture around it is unchanged
        assertFalse(PeScreens.near(GREEN, out.getPixel(180, 150), 40));
        // The corner points, 8 px in, must still show the stripe colours, so the sticker stays off
        // the edges.
        assertColor(RED, out.getPixel(8, 8));
        assertColor(YELLOW, out.getPixel(392, 292));
    }

    @Test
    public void withoutAStickerNothingIsReturnedAndAnEighthIsRefused() throws Exception {
        String path = picture(400, 300, "a");
        // Launched straight on a picture path, not through the editor.
        Intent intent = new Intent(app(), PEChartletActivity.class).putExtra("srcPath", path);
        PEChartletActivity empty = Host.launch(PEChartletActivity.class, intent);
        stickers(empty);
        empty.findViewById(R.id.activity_chartlet_confirm).performClick();
        // Confirming with no sticker finishes the screen but reports RESULT_CANCELED.
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        // The first screen is closed before the second launch of the same intent.
        Host.closeAll();

        PEChartletActivity full = Host.launch(PEChartletActivity.class, intent);
        RecyclerView list = stickers(full);
        // Eight adds against a limit of seven: the eighth must be refused.
        for (int i = 0; i < 8; i++) {
            addSticker(list);
        }
        // The last toast, 最多放置7张贴纸, is the refusal.
        assertEquals("最多放置7张贴纸", ShadowToast.getTextOfLatestToast());
        // The sticker view holds seven, so the refused eighth was not added.
        assertEquals(7, ((com.galmelix.hzx.pesdk.ui.chartlet.sticker.StickerView)
                full.findViewById(R.id.activity_chartlet_sv0)).getStickerCount());
    }

    // ---- enhance

    /** Opens the enhance screen on the shown picture, and in it the option named name. */
    private static PEPicEnhanceActivity openOption(PeScreens.Editing editing, String name) {
        // The tool labelled 增强 opens with its option list; the option is found by its label and
        // tapped.
        PEPicEnhanceActivity screen = editing.open("增强", PEPicEnhanceActivity.class);
        View root = screen.getWindow().getDecorView();
        Host.waitFor(() -> Host.findByText(root, name) != null);
        Host.tap(root, name);
        // The slider exists only once the single-option panel has replaced the list.
        Host.waitFor(() -> screen.findViewById(R.id.fragment_singleenhance_sb0) != null);
        return screen;
    }

    /** Moves the option's slider to share of its length; returns its value once previewed. */
    private static int slide(PEPicEnhanceActivity screen, float share) {
        SeekBar slider = screen.findViewById(R.id.fragment_singleenhance_sb0);
        // Waits for layout, since a slide at share of a zero-width bar has no length to land on.
        Host.waitFor(() -> slider.getWidth() > 0);
        PeScreens.slide(slider, share);
        ImageView preview = screen.findViewById(R.id.activity_picenhance_iv0);
        // The preview has changed once its bitmap is no longer the screen's source bitmap, so the
        // progress read is the one previewed.
        Host.waitFor(() -> ((BitmapDrawable) preview.getDrawable()).getBitmap() != screen.getSourceBitmap());
        return slider.getProgress();
    }

    /** Confirms the option, then the screen; returns the adjustments it hands back. */
    private static ArrayList<EnhanceBean> confirmEnhance(PeScreens.Editing editing, PEPicEnhanceActivity screen) {
        // The option's confirm brings back the list panel, whose own confirm must finish the
        // screen with 4097.
        screen.findViewById(R.id.fragment_singleenhance_iv1).performClick();
        Host.waitFor(() -> screen.findViewById(R.id.fragment_allenhance_iv1) != null);
        screen.findViewById(R.id.fragment_allenhance_iv1).performClick();
        assertEquals(4097, shadowOf(screen).getResultCode());
        returnTo(editing.editor, screen);
        // The adjustments come back as the ENHANCE_BEANS list, read from the result intent after
        // the editor has been handed it.
        return shadowOf(screen).getResultIntent().getParcelableArrayListExtra("ENHANCE_BEANS");
    }

    /** Each channel of color mapped by f. */
    private static int channels(int color, IntUnaryOperator f) {
        // Opaque alpha; shifts 0, 8 and 16 cover blue, green and red.
        int out = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            // Each mapped channel is clamped to 0 to 255 before it is put back, so an overflow
            // does not spill into the next channel.
            out |= Math.max(0, Math.min(255, f.applyAsInt(color >> shift & 0xff))) << shift;
        }
        return out;
    }

    @Test
    public void brightnessAndContrastChangeTheirPictureAndBackingOutKeepsIt() throws Exception {
        // Two pictures: brightness goes to the first, contrast to the second.
        PeScreens.Editing editing = PeScreens.edit(tones("a"), tones("b"));
        PEPicEnhanceActivity bright = openOption(editing, "亮度");
        // 75 % of the bar gives about 75.
        int brightness = slide(bright, 0.75f);
        assertEquals(75, brightness, 2);
        ArrayList<EnhanceBean> beans = confirmEnhance(editing, bright);
        assertEquals(1, beans.size());
        // Brightness comes back as enhance type 0.
        assertEquals(0, beans.get(0).getEnhanceType());
        assertEquals(brightness, beans.get(0).getFilterProgress());
        // The editor keeps the adjustment on page 0's edit record.
        assertEquals(1, editing.editor.getPicEditBeanByPos(0).getEnhanceBeans().size());

        ((ViewPager) editing.editor.findViewById(R.id.editVp)).setCurrentItem(1);
        PEPicEnhanceActivity contrast = openOption(editing, "对比度");
        int factor = slide(contrast, 0.75f);
        // Contrast comes back as enhance type 1.
        assertEquals(1, confirmEnhance(editing, contrast).get(0).getEnhanceType());

        // back from a moved slider shows the picture as it was; the screen's cancel returns nothing
        PEPicEnhanceActivity backedOut = openOption(editing, "亮度");
        // The slider is moved first, so going back has a changed preview to undo.
        slide(backedOut, 0.1f);
        backedOut.onBackPressed();
        Host.waitFor(() -> backedOut.findViewById(R.id.fragment_allenhance_iv0) != null);
        ImageView preview = backedOut.findViewById(R.id.activity_picenhance_iv0);
        // After back, the preview is the source bitmap again.
        assertEquals(backedOut.getSourceBitmap(), ((BitmapDrawable) preview.getDrawable()).getBitmap());
        // The list panel's cancel finishes the screen with RESULT_CANCELED, so this visit adds
        // nothing.
        backedOut.findViewById(R.id.fragment_allenhance_iv0).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backedOut).getResultCode());
        returnTo(editing.editor, backedOut);
        Bitmap[] out = editing.finish();

        // editing.ok is expected to be true after the finish.
        assertTrue(editing.ok);
        for (int i = 0; i < 4; i++) {
            // Brightness 75 shifts each channel by 2 * 75 - 100 = 50: a channel of 200 becomes
            // 250, one of 230 would give 280 and be clamped to 255.
            assertColor(channels(TONES[i], c -> c + 2 * brightness - 100), stripe(out[0], i));
            // Contrast scales each channel's distance from 128 by (50 + factor) / 100: factor 75
            // gives 1.25, so 200 becomes 72 * 1.25 + 128 = 218.
            assertColor(channels(TONES[i], c -> Math.round((c - 128) * (50 + factor) / 100f + 128)),
                    stripe(out[1], i));
        }
    }

    // ---- perspective correction, aspect step

    /** Corners of the photographed sheet: left-top, right-top, right-bottom, left-bottom. */
    private static final float[] SHEET = {90, 60, 330, 40, 360, 260, 50, 240};

    /**
     * A sheet seen at a slant on a grey table, its quarters red, green (right-top), yellow
     * (right-bottom) and blue.
     */
    private static String slantedSheet() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the whole 400 by 300 picture with the grey of the table.
        canvas.drawColor(0xff404040);
        float[] c = SHEET;
        // Midpoints of the four edges, from the corner pairs: top (210, 50), right (345, 150),
        // bottom (205, 250), left (70, 150).
        float[] top = {(c[0] + c[2]) / 2, (c[1] + c[3]) / 2};
        float[] right = {(c[2] + c[4]) / 2, (c[3] + c[5]) / 2};
        float[] bottom = {(c[4] + c[6]) / 2, (c[5] + c[7]) / 2};
        float[] left = {(c[6] + c[0]) / 2, (c[7] + c[1]) / 2};
        // The average of the four corners, (830 / 4, 600 / 4) = (207.5, 150), is where the four
        // quarters meet.
        float[] mid = {(c[0] + c[2] + c[4] + c[6]) / 4, (c[1] + c[3] + c[5] + c[7]) / 4};
        quad(canvas, RED, c[0], c[1], top[0], top[1], mid[0], mid[1], left[0], left[1]);
        quad(canvas, GREEN, top[0], top[1], c[2], c[3], right[0], right[1], mid[0], mid[1]);
        quad(canvas, YELLOW, mid[0], mid[1], right[0], right[1], c[4], c[5], bottom[0], bottom[1]);
        quad(canvas, BLUE, left[0], left[1], mid[0], mid[1], bottom[0], bottom[1], c[6], c[7]);
        // The picture is saved and its path returned, ready for PeScreens.edit.
        return PeScreens.save(bitmap, "sheet");
    }

    /**
     * xy holds four corners as x, y pairs; the loop draws lines to the second, third and fourth,
     * and close joins back to the first.
     */
    private static void quad(Canvas canvas, int color, float... xy) {
        Path path = new Path();
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
        Paint paint = new Paint();
        // A new Paint fills by default, so each quarter is drawn solid.
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private static PEDistorActivity openCorrection(PeScreens.Editing editing) {
        // The tool labelled 矫正 opens the correction screen.
        PEDistorActivity screen = editing.open("矫正", PEDistorActivity.class);
        // Waits until the progress bar is no longer visible, before any corner is read or dragged.
        Host.waitFor(() -> screen.findViewById(R.id.pb_progress).getVisibility() != View.VISIBLE);
        return screen;
    }

    /** Drags corner i of the correction frame onto picture point (x, y). */
    private static void moveCorner(PEDistorActivity screen, int i, float x, float y) {
        CropImageView view = screen.findViewById(R.id.crop_image);
        // The corner of the frame in picture coordinates, in the order left-top, right-top,
        // right-bottom, left-bottom.
        Point corner = view.highlightViews.get(0).computeCropVertext()[i];
        Matrix toView = view.getUnRotatedMatrix();
        float[] points = {corner.x, corner.y, x, y};
        // One call maps both the corner and the target from picture to view coordinates, as the
        // drag gestures on the view need.
        toView.mapPoints(points);
        PeScreens.drag(view, points[0], points[1], points[2], points[3]);
    }

    @Test
    public void theCorrectionMapsTheDraggedCornersOntoAnUprightPicture() throws Exception {
        PeScreens.Editing editing = PeScreens.edit(slantedSheet());
        PEDistorActivity screen = openCorrection(editing);
        // Each frame corner is moved onto the matching SHEET corner.
        for (int i = 0; i < 4; i++) {
            moveCorner(screen, i, SHEET[2 * i], SHEET[2 * i + 1]);
        }
        // the frame is drawn over the picture: just inside its left-top corner the sheet shows
        CropImageView view = screen.findViewById(R.id.crop_image);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // 12 px inside the sheet's left-top corner is picture point (102, 72), mapped to the view
        // just below.
        float[] inside = {SHEET[0] + 12, SHEET[1] + 12};
        view.getUnRotatedMatrix().mapPoints(inside);
        assertColor(RED, shown.getPixel(Math.round(inside[0]), Math.round(inside[1])));
        // Confirming the corners starts the aspect step, which must return 4099 before the
        // correction itself returns 4097.
        screen.findViewById(R.id.btn_sure).performClick();
        PEAspectRatioActivity aspect = Host.startNext(screen, PEAspectRatioActivity.class);
        aspect.findViewById(R.id.btn_sure).performClick();
        assertEquals(4099, shadowOf(aspect).getResultCode());
        returnTo(screen, aspect);
        assertEquals(4097, shadowOf(screen).getResultCode());
        returnTo(editing.editor, screen);
        Bitmap out = editing.finish()[0];

        // as wide as the sheet's longer horizontal edge, as high as its longer vertical one
        assertEquals(310, out.getWidth(), 2);
        // The bottom edge is about 310.6 long (310 across, 20 down) and the right edge about 222.0
        // (30 across, 220 down), within the 2 allowed.
        assertEquals(221, out.getHeight(), 2);
        int w = out.getWidth() - 1;
        int h = out.getHeight() - 1;
        // Each check sits 6 px in from a corner, so the quarters must land red, green, yellow and
        // blue going clockwise from the left-top.
        assertColor(RED, out.getPixel(6, 6));
        assertColor(GREEN, out.getPixel(w - 6, 6));
        assertColor(YELLOW, out.getPixel(w - 6, h - 6));
        assertColor(BLUE, out.getPixel(6, h - 6));
    }

    @Test
    public void crossedCornersAreRefused() throws Exception {
        PeScreens.Editing editing = PeScreens.edit(slantedSheet());
        PEDistorActivity screen = openCorrection(editing);
        // The right-top corner of the frame as it first opens.
        Point rightTop = ((CropImageView) screen.findViewById(R.id.crop_image)).highlightViews.get(0)
                .computeCropVertext()[1];
        // The left-top corner goes 20 px right of and 5 px below the right-top one, so the two
        // cross.
        moveCorner(screen, 0, rightTop.x + 20, rightTop.y + 5);
        screen.findViewById(R.id.btn_sure).performClick();

        assertEquals("点位置出错，请重新选择!", ShadowToast.getTextOfLatestToast());
        // The refusal starts no aspect step and leaves the correction screen open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theBackControlClosesTheCorrection() throws Exception {
        PEDistorActivity screen = openCorrection(PeScreens.edit(slantedSheet()));
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAspectStepStretchesThePicture() throws Exception {
        PeScreens.Editing editing = PeScreens.edit(slantedSheet());
        PEDistorActivity screen = openCorrection(editing);
        // Confirms without moving any corner, so the frame is used as it opens.
        screen.findViewById(R.id.btn_sure).performClick();
        PEAspectRatioActivity aspect = Host.startNext(screen, PEAspectRatioActivity.class);
        // The aspect screen is handed the corrected picture's path; its size is the base for the
        // expected ratio.
        Bitmap corrected = BitmapFactory.decodeFile(aspect.getIntent().getStringExtra("bitmap_path"));
        TextView ratio = aspect.findViewById(R.id.proportion);
        String before = ratio.getText().toString();

        // 75 of 100 is half way to the tallest: 1.5 times the height
        ((SeekBar) aspect.findViewById(R.id.bri_seek)).setProgress(75);
        // Waits until the ratio text changes from its value before the slide.
        Host.waitFor(() -> !ratio.getText().toString().equals(before));
        // The shown ratio is height over width: a corrected picture of 400 by 300 would show 1.5 *
        // 300 / 400 = 1.125.
        float expected = 1.5f * corrected.getHeight() / corrected.getWidth();
        assertEquals(expected, Float.parseFloat(ratio.getText().toString()), 0.01f);
        aspect.findViewById(R.id.btn_sure).performClick();
        returnTo(screen, aspect);
        returnTo(editing.editor, screen);
        Bitmap out = editing.finish()[0];

        // Only the height is stretched, rounded and allowed 1 px either way; the width is kept.
        assertEquals(corrected.getWidth(), out.getWidth());
        assertEquals(Math.round(corrected.getHeight() * 1.5f), out.getHeight(), 1);
    }

    @Test
    public void cancellingTheAspectStepLeavesThePictureUncorrected() throws Exception {
        String sheet = slantedSheet();
        PeScreens.Editing editing = PeScreens.edit(sheet);
        PEDistorActivity screen = openCorrection(editing);
        screen.findViewById(R.id.btn_sure).performClick();
        PEAspectRatioActivity aspect = Host.startNext(screen, PEAspectRatioActivity.class);
        aspect.findViewById(R.id.btn_cancel).performClick();
        assertEquals("", shadowOf(aspect).getResultIntent().getStringExtra("bitmap_path"));
        returnTo(screen, aspect);

        // Cancelling the aspect step finishes the correction screen as well, with RESULT_CANCELED.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        returnTo(editing.editor, screen);
        Bitmap out = editing.finish()[0];
        // The editor's picture keeps its original 400 by 300 size.
        assertEquals(400, out.getWidth());
        assertEquals(300, out.getHeight());
    }

    // ---- camera screen: a picture from the album (there is no camera under test)

    @Test
    public void aPictureFromTheAlbumOpensTheEditor() throws Exception {
        // The permissions are granted before the camera screen opens.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = picture(400, 300, "a");
        PECameraActivity2 camera = Host.launch(PECameraActivity2.class, null);
        Host.waitFor(() -> true);
        // The album control must start a pick intent rather than the camera.
        camera.findViewById(R.id.btn_pic).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The pick is answered with a file URI of the prepared picture.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        // The camera screen finishes and starts the editor on the picked picture.
        assertTrue(camera.isFinishing());
        PEImageEditComponent editor = Host.startNext(camera, PEImageEditComponent.class);
        // The page counter shows 1/1, so the editor holds exactly that one picture.
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.pageTv)).getText().toString());
        Bitmap editing = BitmapFactory.decodeFile(editor.getPathByPos(0));
        assertEquals(400, editing.getWidth());
        assertEquals(300, editing.getHeight());
        for (int i = 0; i < 4; i++) {
            // The editor's copy has the same size and stripe colours as the file picked.
            assertColor(STRIPES[i], stripe(editing, i));
        }
    }

    // ---- permission helper, through the SDK's permission try-out screens

    @Test
    public void theSecondTryOutScreenAsksForTheCameraAndAnswersDenialAndGrant() {
        TestActivity first = Host.launch(TestActivity.class, null);
        // Clicking textView1 starts the second try-out screen, which asks for the camera alone.
        first.findViewById(R.id.textView1).performClick();
        TestActivity2 second = Host.startNext(first, TestActivity2.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(second).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);

        // The denial is delivered straight to the screen with the request's own code and
        // permissions.
        second.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝了相机权限", RemoteControlTest.toast());
        // Besides the toast, the denial shows a tips dialog with the 应用需要相机权限，请同意 text.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("应用需要相机权限，请同意", ((TextView) tips.findViewById(R.id.tvConfim)).getText().toString());
        tips.findViewById(R.id.llCancel).performClick();
        Host.waitFor(() -> !tips.isShowing());
        // The last request is still the first one, so cancelling the dialog asks nothing again.
        assertTrue(shadowOf(second).getLastRequestedPermission() == asked);

        // A fresh second screen is opened from the first one.
        first.findViewById(R.id.textView1).performClick();
        TestActivity2 again = Host.startNext(first, TestActivity2.class);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(again).getLastRequestedPermission();
        // The camera is granted in the app before the result arrives, so a permission check made
        // on the grant also finds it granted.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        again.onRequestPermissionsResult(askedAgain.requestCode, askedAgain.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("同意了相机权限", RemoteControlTest.toast());
    }
}
