package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.bean.vo.Plan;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.adapter.PlanAdapter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.cms.CmsData;

/** The home dashboard: device status counts and the plan list, refreshed and paged. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void standIn() {
        // Runs before each test, so the plans and devices one test adds are not seen by the next.
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        // Destroys the launched screens and waits for their outstanding requests, so a late answer
        // cannot reach the next test.
        Host.closeAll();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String count(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The plan names the list holds, in order (row 0 is the device status card). */
    private static List<String> planNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        List<Plan> items = ((PlanAdapter) list.getAdapter()).getItems();
        // Needs at least the status card in the list; on an empty adapter, subList(1, 0) throws.
        for (Plan plan : items.subList(1, items.size())) {
            names.add(plan.getName());
        }
        return names;
    }

    /** Pulls up to load more, as the user does at the end of the list, and waits until it is done. */
    private static void loadMore(SmartRefreshLayout refresh) {
        // Starts from rest, so the autoLoadMore asserted below is asked only when no other refresh
        // or load is running.
        Host.waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        // Returns only after the page has been handled, so the caller's assertions see the new
        // rows.
        Host.waitFor(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDashboardShowsDeviceCountsAndPlansAndPullToRefreshReloadsThem() throws Exception {
        StandIn.logIn();
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        View root = main.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // This name showing means the first answer has filled the list; the counts are asserted
        // only after that.
        Host.waitFor(() -> Host.findByText(root, "播放计划12") != null);
        assertEquals("2", count(root, R.id.tv_play_count));
        assertEquals("1", count(root, R.id.tv_idle_count));
        assertEquals("1", count(root, R.id.tv_offline_count));
        assertEquals("闭馆通知", planNames(list).get(0));
        assertEquals("播放计划12", planNames(list).get(1));
        // All seeded plans fit on the first page, so the list holds exactly as many names as the
        // server has plans.
        int seeded = StandIn.server().data.plans.size();
        assertEquals(seeded, planNames(list).size());
        assertNotNull(((ImageView) root.findViewById(R.id.scan_iv)).getDrawable());
        MineTest.shot(root, "home");

        // Device 2 is the offline one; making it online and playing moves the counts from play 2,
        // offline 1 to play 3, offline 0.
        Map<String, Object> offline = StandIn.server().data.devices.get(2);
        offline.put("onlineStatus", "ONLINE");
        offline.put("playStatus", "PLAY");
        // Its creation time is later than the seeded plans, so it is expected at the top of the
        // list after the refresh.
        StandIn.server().data.plans.add(CmsData.map("id", 99, "code", "P1099", "name", "新计划", "publishType", 3,
                "publishStatus", 0, "userNickname", "admin", "createDatetime", "2026-12-31T09:00:00"));
        // A refresh layout that is not at rest may ignore autoRefresh, so wait until every one on
        // screen is idle first.
        Host.waitForRefreshDone(root);
        ((SmartRefreshLayout) root.findViewById(R.id.refresh_layout)).autoRefresh();
        // Waits for both changes, because the counts and the plan list may arrive in separate
        // answers.
        Host.waitFor(() -> "3".equals(count(root, R.id.tv_play_count)) && planNames(list).size() == seeded + 1);
        assertEquals("0", count(root, R.id.tv_offline_count));
        assertEquals("新计划", planNames(list).get(0));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndNothingAfterTheLast() {
        List<String> expected = new ArrayList<>();
        // For i = 1..13 the dates run from 2025-11-29 down to 2025-11-17, so plan 1 is the newest
        // of them and the expected order is 1..13, all after the seed plans.
        for (int i = 1; i <= 13; i++) {
            StandIn.server().data.plans.add(CmsData.map("id", 100 + i, "code", "P2" + i, "name", "旧计划" + i,
                    "publishType", 3, "publishStatus", 0, "userNickname", "admin",
                    "createDatetime", String.format("2025-11-%02dT09:00:00", 30 - i)));
            expected.add("旧计划" + i);
        }
        StandIn.logIn();
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        View root = main.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerview);
        SmartRefreshLayout refresh = root.findViewById(R.id.refresh_layout);
        // The first page holds 20 rows in all: the seed plans first, then the newest 20 − seed of
        // the added ones.
        Host.waitFor(() -> list.getAdapter() != null && planNames(list).size() == 20);
        int seed = CmsData.seed().plans.size();
        assertEquals(expected.subList(0, 20 - seed), planNames(list).subList(seed, 20));

        // The second page brings the remaining old plans, so the seed plans plus all 13 are now
        // listed.
        loadMore(refresh);
        assertEquals(expected, planNames(list).subList(seed, seed + 13));
        // Scrolls to the end so that the footer row is laid out and its "no more" text can be
        // found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> Host.findByText(list, "没有更多了") != null);

        // Loading again after the last page must still start (loadMore asserts it) but must add no
        // rows and keep the footer.
        loadMore(refresh);
        assertEquals(seed + 13, planNames(list).size());
        assertEquals(expected, planNames(list).subList(seed, seed + 13));
        assertNotNull(Host.findByText(list, "没有更多了"));
    }
}
