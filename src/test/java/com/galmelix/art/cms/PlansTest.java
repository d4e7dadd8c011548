/*
 * Drives the plan and audit screens in Robolectric against data held by the StandIn server, and
 * checks both what the screens show and what the server's plan maps end up holding. Each test
 * resets the server, logs in directly or through the programs-tab helpers, and opens screens
 * through Host. It walks each flow by tapping views found by their visible text, then reads the
 * results back with plan(name). The static helpers find visible text, scroll lists until a row
 * appears, tap the nearest clickable ancestor and hand a finished child screen's result back to
 * its parent.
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
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.bean.vo.UserLogin;
import com.galmelix.art.cms.bean.vo.Program;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.program.CmsProgramListAct;
import com.galmelix.art.cms.ui.activity.publish.CmsGroupListForPublishAct;
import com.galmelix.art.cms.ui.activity.publish.CmsPlanCreateAct;
import com.galmelix.art.cms.ui.activity.publish.republish.CmsDeviceListForRepublishAct;
import com.galmelix.art.cms.ui.activity.publish.republish.CmsRepublishFastAct;
import com.galmelix.art.cms.ui.activity.plan.CmsAuditDetailAct;
import com.galmelix.art.cms.ui.activity.plan.CmsNoticePreViewAct;
import com.galmelix.art.cms.ui.activity.plan.CmsPlanCheckAct;
import com.galmelix.art.cms.ui.adapter.newadapter.RecycleBaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import unnamed.UserSessionManager;

/**
 * Plans and audit against the CMS stand-in: review by audit status, view a plan,
 * approve or reject, delete, create / edit a play plan, republish a fast-published
 * plan, preview a notice, pick programs for a plan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlansTest {

    @Before
    public void standIn() {
        // Reseeds the plans before every test, since tests delete, add and change plans and then
        // assert on the server's map values.
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /** Logged in as the seeded admin, with the permissions the login writes (plan:audit). */
    static void logInAsAuditor() {
        // A plain login carries no audit permission. This permission set is applied straight to
        // the session so that the approve and reject buttons appear.
        StandIn.logIn();
        UserLogin login = new UserLogin();
        login.setPermissionSet(Arrays.asList("plan:audit"));
        new UserSessionManager().applyPermissions(login);
    }

    /**
     * Searches the server's live plan list by name, so the returned map can be read or changed in
     * place. It returns null when no plan has that name, which the delete tests assert.
     */
    static Map<String, Object> plan(String name) {
        for (Map<String, Object> p : StandIn.server().data.plans) {
            if (name.equals(p.get("name"))) {
                return p;
            }
        }
        return null;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown view with this text, once it is there. */
    static View shown(Activity activity, String text) {
        // Waits until the text is visible, then searches once more to return the view, because the
        // condition can only report whether it was found.
        Host.waitFor(() -> shownText(root(activity), text) != null);
        return shownText(root(activity), text);
    }

    /**
     * Searches depth first and skips any subtree that is not VISIBLE, so text inside a gone or
     * invisible parent is never found. The first match in child order wins, and contentEquals also
     * matches styled CharSequence text.
     */
    static View shownText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row with this text, the lists under the screen scrolled as far as needed to show it. */
    static View row(Activity activity, String text) {
        // Each poll looks for the text first. If it is absent, every list is scrolled to its last
        // item so that later rows can be bound or loaded, and the poll repeats until the text
        // appears.
        Host.waitFor(() -> {
            if (Host.findByText(root(activity), text) != null) {
                return true;
            }
            for (RecyclerView list : lists(root(activity), new java.util.ArrayList<>())) {
                // A list with no adapter yet is scrolled to position 0.
                list.scrollToPosition(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1);
            }
            return false;
        });
        return Host.findByText(root(activity), text);
    }

    static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> out) {
        // A RecyclerView whose parent is a ViewPager2 is the pager's own page container, so it is
        // left out; scrolling it would switch pages rather than reveal rows.
        if (v instanceof RecyclerView && !(v.getParent() instanceof androidx.viewpager2.widget.ViewPager2)) {
            out.add((RecyclerView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                lists(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The audit screen, the plan row with this name tapped, and the plan screen that opens. */
    static <T extends Activity> T openFromAuditList(String tab, String row, Class<T> screen) {
        // Launches a fresh audit screen, selects the tab by its label, taps the row (scrolling to
        // it if needed) and returns the screen that the tap started, typed as the caller asks.
        CmsPlanCheckAct audit = Host.launch(CmsPlanCheckAct.class, null);
        tap(shown(audit, tab));
        tap(row(audit, row));
        return Host.startNext(audit, screen);
    }

    /** The rows a list shows (its "no more data" footer left out). */
    static int rowCount(RecyclerView list) {
        // Counts the adapter's items rather than getItemCount, so the footer is excluded. After
        // loading 29 plans this gives 29, while the adapter shows 30 entries.
        return ((RecycleBaseAdapter<?>) list.getAdapter()).getItems().size();
    }

    /** The view with this id in the same row (or tile) as the given view. */
    static View inRow(View view, int id) {
        // Walks up from the view and searches each ancestor's subtree, so the nearest enclosing
        // row that holds the id wins. It returns null once the root is passed without a match.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the view: the first clickable view from it upwards handles it, as touch dispatch does. */
    static void tap(View view) {
        View v = view;
        // Climbs to the first clickable ancestor. If there is none, the topmost view is clicked,
        // and the assertion fails when performClick reports that no listener ran.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
    }

    /** The WebView finishes loading its page, as the system's WebView would. */
    static void pageLoaded(WebView web) {
        // Robolectric does not finish page loads by itself, so the screen's WebViewClient is
        // called by hand with the URL that was last loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    static View dialogButton(String text) {
        // Looks only in the most recently shown dialog and returns null when the text is absent,
        // which lets callers poll it with waitFor.
        Dialog dialog = Host.latestDialog();
        return Host.findByText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void theAuditScreenListsPlansByAuditStatus() {
        StandIn.logIn();
        CmsPlanCheckAct audit = Host.launch(CmsPlanCheckAct.class, null);
        // With no tab tapped, the screen opens on the under-audit tab: plan 10 is shown and the
        // rejected plan 12 is not.
        shown(audit, "播放计划10");
        assertNull(Host.findByText(root(audit), "播放计划12"));
        assertTrue(Host.texts(root(audit)).contains("审核中"));

        tap(shown(audit, "已驳回"));
        shown(audit, "播放计划12");
    }

    @Test
    public void theAuditListRefreshesAndLoadsMorePages() {
        StandIn.logIn();
        CmsPlanCheckAct audit = Host.launch(CmsPlanCheckAct.class, null);
        shown(audit, "播放计划10");
        RecyclerView rows = audit.findViewById(R.id.recyclerview);
        // The seeded under-audit tab holds 4 rows.
        assertEquals(4, rowCount(rows));
        // Adds 25 more under-audit plans (auditStatus 0), so the tab holds 29 in all. A refresh
        // then shows a first page of 20, and one load-more adds the last 9.
        for (int i = 0; i < 25; i++) {
            StandIn.server().data.plans.add(standin.cms.CmsData.map("id", 200 + i, "code", "Q" + i, "name", "新计划" + i,
                    "publishStatus", 1, "auditStatus", 0, "type", 1, "createDatetime", "2026-12-31T10:" + (10 + i) + ":00"));
        }
        SmartRefreshLayout refresh = audit.findViewById(R.id.refresh_layout);
        Host.waitForRefreshDone(refresh);
        refresh.autoRefresh();
        Host.waitFor(() -> rowCount(rows) == 20);
        Host.waitForRefreshDone(refresh);
        java.util.List<String> inserts = new java.util.ArrayList<>();
        // The observer is registered only after the refresh, so it records just the inserts that
        // load-more causes.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserts.add(start + "+" + count);
            }
        });
        refresh.autoLoadMore();
        Host.waitFor(() -> rowCount(rows) == 29);
        // The last page goes after the 20 rows, and the no-more-data footer after all 29.
        assertEquals(Arrays.asList("20+9", "29+1"), inserts);
    }

    @Test
    public void aPlanShowsItsProgramsOneAfterAnother() {
        StandIn.logIn();
        CmsAuditDetailAct detail = openFromAuditList("待审核", "播放计划10", CmsAuditDetailAct.class);
        WebView web = detail.findViewById(R.id.web_view);
        String preview = StandIn.server().baseUrl() + "cms/program/preview?id=";
        // The plan screen loads each program's preview into the WebView, starting with id=1.
        Host.waitFor(() -> (preview + "1").equals(shadowOf(web).getLastLoadedUrl()));
        pageLoaded(web);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_bottom_bar).getVisibility());

        // Next moves to program id 2 and previous goes back to id 1; each new page is finished by
        // hand before the next click.
        detail.findViewById(R.id.btn_next).performClick();
        Host.waitFor(() -> (preview + "2").equals(shadowOf(web).getLastLoadedUrl()));
        pageLoaded(web);
        detail.findViewById(R.id.btn_prev).performClick();
        Host.waitFor(() -> (preview + "1").equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** The plan screen of the row, its page loaded. */
    static CmsAuditDetailAct openPlan(String tab, String row) {
        CmsAuditDetailAct detail = openFromAuditList(tab, row, CmsAuditDetailAct.class);
        WebView web = detail.findViewById(R.id.web_view);
        // Waits for any URL to be loaded, since pageLoaded passes that URL to onPageFinished.
        Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        pageLoaded(web);
        return detail;
    }

    @Test
    public void anAuditorPassesAPlanUnderAudit() {
        logInAsAuditor();
        CmsAuditDetailAct detail = openPlan("待审核", "播放计划10");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_reject).getVisibility());
        detail.findViewById(R.id.btn_approve).performClick();
        Host.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, detail.findViewById(R.id.btn_audit_container).getVisibility());
        // Approval moves publishStatus from 1 to 2 and auditStatus to 1, and hides the audit
        // buttons.
        assertEquals(2, plan("播放计划10").get("publishStatus"));
        assertEquals(1, plan("播放计划10").get("auditStatus"));
    }

    @Test
    public void aRejectionNeedsAReason() {
        logInAsAuditor();
        CmsAuditDetailAct detail = openPlan("待审核", "播放计划10");
        detail.findViewById(R.id.btn_reject).performClick();
        // Confirming the reject dialog with an empty reason only shows a toast, and publishStatus
        // stays 1.
        dialogButton("确定").performClick();
        Host.waitFor(() -> "请输入驳回原因".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, plan("播放计划10").get("publishStatus"));

        detail.findViewById(R.id.btn_reject).performClick();
        ((EditText) Host.latestDialog().findViewById(R.id.et_reason)).setText("画面模糊");
        dialogButton("确定").performClick();
        Host.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("画面模糊", plan("播放计划10").get("auditReason"));
        assertEquals(2, plan("播放计划10").get("auditStatus"));
    }

    @Test
    public void withoutTheAuditPermissionAPlanUnderAuditCanOnlyBeDeleted() {
        StandIn.logIn();
        CmsAuditDetailAct detail = openPlan("待审核", "播放计划10");
        // With a plain login the button container still shows, but the delete button is the only
        // one visible in it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_audit_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_approve).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_reject).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_republish).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void deletingAPlanWithdrawsIt() {
        StandIn.logIn();
        CmsAuditDetailAct detail = openPlan("已驳回", "播放计划3");
        detail.findViewById(R.id.btn_delete).performClick();
        // dialogButton also finds the dialog's message text, so polling for it confirms which
        // warning appeared before delete is pressed.
        Host.waitFor(() -> dialogButton("删除后不可恢复，确定删除该计划吗？") != null);
        dialogButton("删除").performClick();
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(plan("播放计划3"));
    }

    @Test
    public void theDeleteWarningFollowsThePlanState() {
        StandIn.logIn();
        CmsAuditDetailAct checking = openPlan("待审核", "播放计划10");
        checking.findViewById(R.id.btn_delete).performClick();
        // A plan under audit gets a different warning, and cancelling it leaves the plan on the
        // server.
        Host.waitFor(() -> dialogButton("该计划正在发布或审核中，删除后将停止发布，确定删除吗？") != null);
        dialogButton("取消").performClick();
        assertNotNull(plan("播放计划10"));
        Host.closeAll();

        CmsAuditDetailAct expired = openPlan("已通过", "快速发布图片");
        // The expired plan shows an expiry dialog when opened; delete then asks with the plain
        // warning.
        assertNotNull(dialogButton("该计划已过期"));
        expired.findViewById(R.id.btn_delete).performClick();
        Host.waitFor(() -> dialogButton("删除后不可恢复，确定删除该计划吗？") != null);
    }

    @Test
    public void aNoticePlanIsPreviewedAndCanBeDeleted() {
        StandIn.logIn();
        CmsPlanCheckAct audit = Host.launch(CmsPlanCheckAct.class, null);
        tap(shown(audit, "已通过"));
        // The notice row is found by its notice text rather than the plan name, and it opens the
        // notice preview instead of the plan screen.
        tap(shown(audit, "今日16:00闭馆"));
        CmsNoticePreViewAct notice = Host.startNext(audit, CmsNoticePreViewAct.class);
        Host.waitFor(() -> notice.findViewById(R.id.btn_container).getVisibility() == View.VISIBLE);
        assertEquals("重新发布", ((android.widget.TextView) notice.findViewById(R.id.btn_republish)).getText().toString());

        notice.findViewById(R.id.btn_delete).performClick();
        Host.waitFor(() -> dialogButton("该计划正在设备上播放，删除后设备将停止播放，确定删除吗？") != null);
        dialogButton("删除").performClick();
        Host.waitFor(notice::isFinishing);
        // Deleting finishes the preview with RESULT_OK and removes the plan from the server.
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
        assertNull(plan("闭馆通知"));
    }

    @Test
    public void theSeededNoticeIsRepublishedWithItsSettings() {
        StandIn.logIn();
        CmsNoticePreViewAct notice = openFromAuditList("已通过", "今日16:00闭馆", CmsNoticePreViewAct.class);
        Host.waitFor(() -> notice.findViewById(R.id.btn_container).getVisibility() == View.VISIBLE);
        notice.findViewById(R.id.btn_republish).performClick();
        CmsRepublishFastAct form = Host.startNext(notice, CmsRepublishFastAct.class);
        assertEquals("今日16:00闭馆", ((EditText) form.findViewById(R.id.et_notice)).getText().toString());
        Host.tap(root(form), "发布");
        CmsDeviceListForRepublishAct devices = Host.startNext(form, CmsDeviceListForRepublishAct.class);
        // The device list starts with the notice's two devices already ticked.
        shown(devices, "已选择2台设备");
        devices.findViewById(R.id.btn_choose_group).performClick();
        // Host.finishInto hands the device list's result back to the form. The server then holds
        // plan id 13 with publishStatus 1, devices 1 and 2, and the notice's background colour.
        Host.finishInto(devices, form);

        Map<String, Object> plan = plan("闭馆通知");
        assertEquals(13, plan.get("id"));
        assertEquals(1, plan.get("publishStatus"));
        assertEquals(Arrays.asList(1, 2), plan.get("deviceIds"));
        assertEquals("#000000", ((Map<?, ?>) plan.get("noticeConfig")).get("backgroundColor"));
    }

    /** The plan form opened with the programs selected on the programs tab. */
    static CmsPlanCreateAct planFormFor(String... programs) {
        // Starts from the programs tab, switches it to selection, ticks each named program and
        // presses publish, which opens the plan form.
        CmsMainAct main = ProgramsTest.programsTab();
        tap(shown(main, "选择"));
        for (String name : programs) {
            ProgramsTest.tick(main, name);
        }
        tap(ProgramsTest.operator(main, "发布"));
        return Host.startNext(main, CmsPlanCreateAct.class);
    }

    /** The plan form's name field. */
    static EditText planName(CmsPlanCreateAct form) {
        // The name field is found as the value field in the same option row as its label, not by
        // its id alone.
        return (EditText) inRow(shown(form, "计划名称"), R.id.tv_option_ed_value);
    }

    /** Publishes the form to the group with this name; the form closes with the group list's OK. */
    static void publishToGroup(CmsPlanCreateAct form, String group) {
        // Publishing opens the group picker, and the group is ticked through the choose icon in
        // its row.
        form.findViewById(R.id.btn_publish).performClick();
        CmsGroupListForPublishAct groups = Host.startNext(form, CmsGroupListForPublishAct.class);
        tap(inRow(shown(groups, group), R.id.iv_small_choose));
        shown(groups, "确定").performClick();
        Host.waitFor(groups::isFinishing);
        // Results are handed over by hand here: the group list's result code goes to the form with
        // the group list's intent as the request, and the form must finish in response.
        shadowOf(form).receiveResult(groups.getIntent(), shadowOf(groups).getResultCode(), null);
        assertTrue(form.isFinishing());
    }

    /** The names of the programs the form holds (the "+" tile left out). */
    static java.util.List<String> formPrograms(CmsPlanCreateAct form) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Keeps only programs that have an id, which leaves out the add tile.
        for (Object p : ((RecycleBaseAdapter<?>) ((RecyclerView) form.findViewById(R.id.recycler_view)).getAdapter()).getItems()) {
            if (((Program) p).getId() != null) {
                names.add(((Program) p).getName());
            }
        }
        return names;
    }

    @Test
    public void aPlanIsPublishedFromSelectedPrograms() {
        CmsPlanCreateAct form = planFormFor("馆藏精选");
        // The form prefills the name with the selected program's name.
        assertEquals("馆藏精选", planName(form).getText().toString());
        planName(form).setText("周末展播");
        publishToGroup(form, "一楼大厅");

        Map<String, Object> plan = plan("周末展播");
        assertEquals(1, plan.get("publishStatus"));
        assertEquals(Arrays.asList(1), plan.get("deviceGroupIds"));
        // The plan goes to group id 1 and lists program id 2 first.
        assertEquals(2, ((Map<?, ?>) ((java.util.List<?>) plan.get("planForProgramsList")).get(0)).get("id"));
    }

    @Test
    public void aPlanNameHasAtMostThirtyCharactersAndMustBeFree() {
        CmsPlanCreateAct form = planFormFor("春日花展");
        // The typed text has 32 characters (three runs of ten plus two more). It is cut to 30, and
        // a toast explains the limit.
        planName(form).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多余");
        assertEquals(30, planName(form).getText().length());
        assertEquals("计划名称最多30个字", ShadowToast.getTextOfLatestToast());

        // An existing plan's name is refused on publish, and no next screen starts.
        planName(form).setText("播放计划1");
        form.findViewById(R.id.btn_publish).performClick();
        Host.waitFor(() -> "计划名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aPlanNeedsANameAndPrograms() {
        CmsPlanCreateAct form = planFormFor("馆藏精选");
        RecyclerView grid = form.findViewById(R.id.recycler_view);
        // Deleting the only program empties the grid and clears the prefilled name too.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Host.waitFor(() -> formPrograms(form).isEmpty());
        assertEquals("", planName(form).getText().toString());
        // Checks run in order, the name first and then the programs; each failure shows a toast
        // and starts no screen.
        form.findViewById(R.id.btn_publish).performClick();
        Host.waitFor(() -> "请输入计划名称".equals(ShadowToast.getTextOfLatestToast()));

        planName(form).setText("空计划");
        form.findViewById(R.id.btn_publish).performClick();
        Host.waitFor(() -> "请添加节目".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** The form's option row with this title. */
    static View option(CmsPlanCreateAct form, String title) {
        View v = shown(form, title);
        // Climbs from the label to the direct child of options_layout, which is the whole option
        // row that the picker helpers work on.
        while (((View) v.getParent()).getId() != R.id.options_layout) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aTimedPlanNeedsItsDatesInOrder() {
        CmsPlanCreateAct form = planFormFor("馆藏精选");
        PublishTest.pickText(option(form, "播放方式"), "定时播出");
        // The dates fall in next year, counted from the calendar at run time.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        // A start of 1 June already fails against the current end date, so the order toast shows
        // at once and publish repeats it.
        PublishTest.pickDate(option(form, "开始日期"), year, 6, 1);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the following wait sees a new toast from publish rather than the
        // one just shown.
        ShadowToast.reset();
        form.findViewById(R.id.btn_publish).performClick();
        Host.waitFor(() -> "开始时间不能晚于结束时间".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(form).getNextStartedActivity());

        // An end of 1 July puts the dates in order. The plan then stores playMode 1, a start at
        // 00:00:00 and an end at 23:59:59 of those days.
        PublishTest.pickDate(option(form, "结束日期"), year, 7, 1);
        publishToGroup(form, "一楼大厅");
        Map<String, Object> plan = plan("馆藏精选");
        assertEquals(1, plan.get("playMode"));
        assertEquals(year + "-06-01 00:00:00", plan.get("startDatetime"));
        assertEquals(year + "-07-01 23:59:59", plan.get("endDatetime"));
    }

    @Test
    public void programsArePickedForAPlan() {
        CmsPlanCreateAct form = planFormFor("馆藏精选");
        // The "+" tile opens the program picker, and its result is handed back the same way as in
        // publishToGroup.
        tap(shown(form, "+"));
        CmsProgramListAct picker = Host.startNext(form, CmsProgramListAct.class);
        ProgramsTest.tick(picker, "节日海报");
        shown(picker, "确定").performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        assertEquals(Arrays.asList("馆藏精选", "节日海报"), formPrograms(form));
    }

    @Test
    public void anExpiredProgramIsLeftOutWhenAllArePicked() {
        // Gives the third seeded program programStatus 2, which the picker shows as expired and
        // without a select box.
        StandIn.server().data.programs.get(2).put("programStatus", 2);
        CmsPlanCreateAct form = planFormFor("馆藏精选");
        tap(shown(form, "+"));
        CmsProgramListAct picker = Host.startNext(form, CmsProgramListAct.class);
        // row returns the text view, so its parent serves as the row for the checks.
        View expired = (View) row(picker, "节日海报").getParent();
        assertEquals(View.GONE, expired.findViewById(R.id.icon_select_container).getVisibility());
        assertNotNull(shownText(expired, "已失效"));
        // Select all skips the expired program, so the form ends up with the other two programs.
        tap(shown(picker, "全选"));
        shown(picker, "确定").performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        assertEquals(2, formPrograms(form).size());
        assertTrue(formPrograms(form).containsAll(Arrays.asList("春日花展", "馆藏精选")));
    }

    @Test
    public void aRejectedPlanIsEditedAndSentBackToAudit() {
        StandIn.logIn();
        CmsAuditDetailAct detail = openPlan("已驳回", "播放计划3");
        // A rejected plan's button reads publish and opens the form prefilled with the plan's name
        // and programs.
        assertEquals("发布", ((android.widget.TextView) detail.findViewById(R.id.btn_republish)).getText().toString());
        detail.findViewById(R.id.btn_republish).performClick();
        CmsPlanCreateAct form = Host.startNext(detail, CmsPlanCreateAct.class);
        assertEquals("播放计划3", planName(form).getText().toString());
        assertEquals(Arrays.asList("春日花展", "馆藏精选"), formPrograms(form));
        publishToGroup(form, "会议室");

        // The same plan is sent back with publishStatus 1, auditStatus 0 and group id 2 only.
        Map<String, Object> plan = plan("播放计划3");
        assertEquals(1, plan.get("publishStatus"));
        assertEquals(0, plan.get("auditStatus"));
        assertEquals(Arrays.asList(2), plan.get("deviceGroupIds"));
    }

    @Test
    public void aFastPublishedPictureIsRepublishedToItsDevices() {
        StandIn.logIn();
        CmsAuditDetailAct detail = openPlan("已通过", "快速发布图片");
        detail.findViewById(R.id.btn_republish).performClick();
        CmsRepublishFastAct form = Host.startNext(detail, CmsRepublishFastAct.class);
        Host.tap(root(form), "发布");
        CmsDeviceListForRepublishAct devices = Host.startNext(form, CmsDeviceListForRepublishAct.class);
        shown(devices, "大厅画框一");
        // Waits until the confirm button is shown before pressing it.
        Host.waitFor(() -> devices.findViewById(R.id.btn_choose_group).isShown());
        devices.findViewById(R.id.btn_choose_group).performClick();
        Host.finishInto(devices, form);
        assertTrue(form.isFinishing());

        // The plan keeps id 14, goes to device 1 and is under audit again, so it reappears on a
        // new audit screen's default tab.
        Map<String, Object> plan = plan("快速发布图片");
        assertEquals(14, plan.get("id"));
        assertEquals(Arrays.asList(1), plan.get("deviceIds"));
        assertEquals(1, plan.get("publishStatus"));
        assertEquals(0, plan.get("auditStatus"));
        CmsPlanCheckAct audit = Host.launch(CmsPlanCheckAct.class, null);
        shown(audit, "快速发布图片");
    }

    @Test
    public void aPlanOnDevicesIsRepublishedToTheDevicesKeptTicked() {
        // Gives plan 2 devices 1 and 3 and no groups, so republishing goes through the device list
        // rather than the group list.
        plan("播放计划2").put("deviceIds", Arrays.asList(1, 3));
        plan("播放计划2").put("deviceGroupIds", Arrays.asList());
        StandIn.logIn();
        CmsAuditDetailAct detail = openPlan("已通过", "播放计划2");
        assertEquals("重新发布", ((android.widget.TextView) detail.findViewById(R.id.btn_republish)).getText().toString());
        detail.findViewById(R.id.btn_republish).performClick();
        CmsPlanCreateAct form = Host.startNext(detail, CmsPlanCreateAct.class);
        // The republished copy's name gets the suffix (1).
        assertEquals("播放计划2(1)", planName(form).getText().toString());
        form.findViewById(R.id.btn_publish).performClick();
        CmsDeviceListForRepublishAct devices = Host.startNext(form, CmsDeviceListForRepublishAct.class);
        shown(devices, "会议室画框");
        shown(devices, "已选择2台设备");
        // Tapping the first device unticks it, which leaves device 3.
        tap(shown(devices, "大厅画框一"));
        devices.findViewById(R.id.btn_choose_group).performClick();
        Host.finishInto(devices, form);
        assertTrue(form.isFinishing());

        Map<String, Object> plan = plan("播放计划2(1)");
        // The renamed plan still has id 2, so it is updated in place and now holds only device 3.
        assertEquals(2, plan.get("id"));
        assertEquals(Arrays.asList(3), plan.get("deviceIds"));
        assertEquals(1, plan.get("publishStatus"));
    }
}
