/*
 * Drives the main screen's programs tab, the program detail screen and the search screen through
 * Robolectric against the StandIn server. It checks both what the screens show and what the
 * server's program data holds afterwards. Each test starts from StandIn.reset() and ends with
 * Host.closeAll(), and most begin with programsTab(), which logs in, opens the main screen and
 * switches to the tab. Rows are found by their text through the PlansTest helpers, so the tests
 * key on the seeded program names. The static helpers are package-visible, so other tests in the
 * package can call them.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.program.CmsProgramDetailAct;
import com.galmelix.art.cms.ui.activity.program.CmsProgramListAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The programs tab against the CMS stand-in: list, search with history, pick programs
 * for a plan, view, rename and delete programs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramsTest {

    /**
     * Runs before each test, so renames, added programs and deletes made by one test are not seen
     * by the next.
     */
    @Before
    public void standIn() {
        StandIn.reset();
    }

    /**
     * JUnit runs this after each test even when the test fails, so screens left open do not carry
     * into the next test.
     */
    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /** The main screen on its programs tab, logged in. */
    static CmsMainAct programsTab() {
        StandIn.logIn();
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        ((ViewGroup) main.findViewById(R.id.tabContainer)).getChildAt(1).performClick();
        // Blocks on a seeded program's name appearing, so callers get the tab with its first page
        // already shown.
        PlansTest.shown(main, "馆藏精选");
        return main;
    }

    /**
     * Searches the server's program list by exact name and returns the first match or null. The
     * tests use null to prove a delete reached the server and non-null to prove a rename did.
     */
    static Map<String, Object> program(String name) {
        for (Map<String, Object> p : StandIn.server().data.programs) {
            if (name.equals(p.get("name"))) {
                return p;
            }
        }
        return null;
    }

    /** The select tick of the program tile with this name. */
    static void tick(Activity screen, String name) {
        // The name row sits inside the tile, so the lookup climbs one level from the row to its
        // parent before looking for icon_select_container.
        View tile = (View) PlansTest.row(screen, name).getParent();
        PlansTest.tap(tile.findViewById(R.id.icon_select_container));
    }

    /** The operator of the bottom bar with this title, or null when the bar does not offer it. */
    static View operator(Activity screen, String title) {
        // The condition is already true, so this call is kept only for whatever Host.waitFor does
        // before it returns, and the bar is read after that.
        Host.waitFor(() -> true);
        // The search stays inside opt_layout, so the same title elsewhere on the screen does not
        // count as an operator.
        return Host.findByText(screen.findViewById(R.id.opt_layout), title);
    }

    @Test
    public void programsAreListedAndSeveralCanBeSelected() {
        CmsMainAct main = programsTab();
        PlansTest.tap(PlansTest.shown(main, "选择"));
        tick(main, "春日花展");
        tick(main, "节日海报");
        // With two programs ticked, the bar offers delete and publish but not rename, which
        // appears only when exactly one program is ticked.
        PlansTest.shown(main, "已选择2个节目");
        assertNotNull(operator(main, "删除"));
        assertNotNull(operator(main, "发布"));
        assertNull(operator(main, "重命名"));

        // Ticking an already ticked tile unticks it, which brings the count back to one and rename
        // back into the bar.
        tick(main, "春日花展");
        PlansTest.shown(main, "已选择1个节目");
        assertNotNull(operator(main, "重命名"));
        PlansTest.tap(PlansTest.shown(main, "取消"));
        // Cancel leaves select mode and hides the whole bottom bar, not just its operators.
        assertEquals(View.GONE, main.findViewById(R.id.bottom_fl).getVisibility());
    }

    @Test
    public void theProgramListRefreshesAndLoadsMorePages() {
        CmsMainAct main = programsTab();
        // These 35 programs are added to the server after the tab has loaded, so the grid does not
        // show them until it is refreshed.
        for (int i = 0; i < 35; i++) {
            StandIn.server().data.programs.add(standin.cms.CmsData.map("id", 300 + i, "name", "新节目" + i,
                    "totalTime", "00:00:30", "resolutionWidth", 1080, "resolutionHeight", 1920));
        }
        // The main screen can hold more than one list with this id; only the visible one is the
        // programs grid.
        RecyclerView grid = PlansTest.lists(PlansTest.root(main), new java.util.ArrayList<>()).stream()
                .filter(l -> l.getId() == R.id.recyclerview && l.isShown()).findFirst().get();
        // Three rows are the seeded programs, which were fetched before the 35 were added.
        assertEquals(3, PlansTest.rowCount(grid));
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh =
                ((View) grid.getParent().getParent()).findViewById(R.id.refresh_layout);
        // Each refresh or load-more is started only after the previous one has finished.
        Host.waitForRefreshDone(refresh);
        refresh.autoRefresh();
        // There are 3 seeded plus 35 added, so 38 programs. A refresh reloads the first page and
        // shows 30 of them.
        Host.waitFor(() -> PlansTest.rowCount(grid) == 30);
        Host.waitForRefreshDone(refresh);
        refresh.autoLoadMore();
        // Loading more appends the remaining 8, giving 30 + 8 = 38 rows.
        Host.waitFor(() -> PlansTest.rowCount(grid) == 38);
    }

    @Test
    public void aSelectedProgramIsRenamed() {
        CmsMainAct main = programsTab();
        PlansTest.tap(PlansTest.shown(main, "选择"));
        tick(main, "节日海报");
        PlansTest.tap(operator(main, "重命名"));
        // The rename dialog opens with the current name already filled in.
        android.widget.EditText name = Host.latestDialog().findViewById(R.id.et_name);
        assertEquals("节日海报", name.getText().toString());
        name.setText("新春海报");
        PlansTest.dialogButton("确定").performClick();
        PlansTest.shown(main, "新春海报");
        // This also checks the server, so the new name must have been sent and not only shown.
        assertNotNull(program("新春海报"));
    }

    @Test
    public void selectedProgramsAreDeletedUnlessAPlanPlaysThem() {
        CmsMainAct main = programsTab();
        PlansTest.tap(PlansTest.shown(main, "选择"));
        tick(main, "春日花展");
        PlansTest.tap(operator(main, "删除"));
        PlansTest.dialogButton("删除").performClick();
        // A seeded plan uses 春日花展, so the delete is refused: the app reports it with this toast
        // and the program stays in the server data.
        Host.waitFor(() -> "节目“春日花展”正在计划中使用，无法删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(program("春日花展"));

        tick(main, "春日花展");
        tick(main, "节日海报");
        PlansTest.tap(operator(main, "删除"));
        PlansTest.dialogButton("删除").performClick();
        // Waits for the tile to leave the grid before checking that the server no longer has the
        // program.
        Host.waitFor(() -> Host.findByText(PlansTest.root(main), "节日海报") == null);
        assertNull(program("节日海报"));
    }

    /** The program screen opened from the tile with this name, its page loaded. */
    static CmsProgramDetailAct openProgram(Activity list, String name) {
        PlansTest.tap(PlansTest.row(list, name));
        // Host.startNext hands back the detail screen that the tap started, and the helper then
        // waits for the preview page in its web view.
        CmsProgramDetailAct detail = Host.startNext(list, CmsProgramDetailAct.class);
        PlansTest.pageLoaded(detail.findViewById(R.id.webview));
        return detail;
    }

    @Test
    public void aProgramShowsItsPreviewPage() {
        CmsMainAct main = programsTab();
        CmsProgramDetailAct detail = openProgram(main, "馆藏精选");
        // The preview URL is the server base URL plus the program id; 馆藏精选 has id 2 in the seeded
        // data.
        assertEquals(StandIn.server().baseUrl() + "cms/program/preview?id=2",
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(detail.findViewById(R.id.btn_publish).isShown());
        assertTrue(detail.findViewById(R.id.btn_delete).isShown());
    }

    @Test
    public void aProgramNoPlanPlaysIsDeletedFromItsScreen() {
        CmsMainAct main = programsTab();
        CmsProgramDetailAct detail = openProgram(main, "节日海报");
        detail.findViewById(R.id.btn_delete).performClick();
        // The confirm dialog can appear after the click returns, so the test waits for both the
        // dialog and its 删除 button.
        Host.waitFor(() -> Host.latestDialog() != null && PlansTest.dialogButton("删除") != null);
        PlansTest.dialogButton("删除").performClick();
        // After a successful delete the detail screen finishes itself, and the main grid drops the
        // tile afterwards.
        Host.waitFor(detail::isFinishing);
        assertNull(program("节日海报"));
        Host.waitFor(() -> Host.findByText(PlansTest.root(main), "节日海报") == null);
    }

    /** The search input of a search screen. */
    static EditText searchInput(Activity screen) {
        // The lookup stays inside top_layout, so a view with the same id elsewhere on the screen
        // is not picked.
        return screen.findViewById(R.id.top_layout).findViewById(R.id.et_search);
    }

    @Test
    public void programsAreSearchedAndTheWordsKept() {
        CmsMainAct main = programsTab();
        // Tapping the main screen's search box opens the list screen rather than taking typing in
        // place.
        PlansTest.tap(main.findViewById(R.id.et_search));
        CmsProgramListAct search = Host.startNext(main, CmsProgramListAct.class);
        searchInput(search).setText("馆藏");
        search.findViewById(R.id.btn_search).performClick();
        PlansTest.shown(search, "馆藏精选");
        // Results are filtered by the word, so a program without it in its name is absent.
        assertNull(Host.findByText(PlansTest.root(search), "春日花展"));
        // Closing every screen and launching the search screen again checks that the search word
        // outlives the screen that used it.
        Host.closeAll();

        CmsProgramListAct again = Host.launch(CmsProgramListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), CmsProgramListAct.class).putExtra("AS_SEARCH", true));
        // The kept word is shown as a history entry; tapping it runs the search again and fills
        // the input with the word.
        PlansTest.tap(PlansTest.shown(again, "馆藏"));
        PlansTest.shown(again, "馆藏精选");
        assertEquals("馆藏", searchInput(again).getText().toString());
    }

}
