/*
 * Drives the main screen into a refused tab refresh, checks the notice dialog and the cleared
 * token, then follows its button through the login screen and back to a reloaded list.
 * StandIn.reset in setup and Host.closeAll in teardown bracket the test, so the server data and
 * open screens start fresh.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.cms.CmsData;
import unnamed.CmsPreferences;

/** Re-login when the account logged in elsewhere (code 4026) against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

    @Before
    public void standIn() {
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    @Test
    public void loggedInElsewhereShowsTheNoticeThenReloginReloadsTheTab() {
        StandIn.logIn();
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        // The seeded plan name showing proves the first load finished, and waitForRefreshDone then
        // lets the list settle so that the later refresh is not ignored.
        Host.waitFor(() -> Host.findByText(main.getWindow().getDecorView(), "播放计划12") != null);
        Host.waitForRefreshDone(main.getWindow().getDecorView());

        // After issueToken, the refresh posted below brings up the notice dialog instead of a new
        // list, so the plan added here stays unseen until after re-login.
        StandIn.server().issueToken("1001");
        StandIn.server().data.plans.add(CmsData.map("id", 99, "code", "P1099", "name", "新计划", "publishType", 3,
                "publishStatus", 0, "userNickname", "admin", "createDatetime", "2026-12-31T09:00:00"));
        LiveEventBus.get("CMS_HOME_REFRESH_FRAG", Long.class).post(1L);
        Host.waitFor(() -> Host.latestDialog() != null && Host.latestDialog().isShowing()
                && Host.findByText(Host.latestDialog().getWindow().getDecorView(), "安全提示") != null);
        Dialog notice = Host.latestDialog();
        assertEquals("", CmsPreferences.getInstance().getCmsToken());

        Host.findByText(notice.getWindow().getDecorView(), "重新登录").performClick();
        // The dialog's button starts the login screen for a result from main, and the asserted
        // class name and request code 4108 pin that route.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CmsLoginAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4108, started.requestCode);

        CmsLoginAct login = Host.launch(CmsLoginAct.class, started.intent);
        LoginTest.fill(login, "admin", "admin1234", true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // the list of the refused refresh settles first (as long before a user has logged in again):
        // a list still finishing a refresh ignores the next one
        Host.waitForRefreshDone(main.getWindow().getDecorView());
        // Handing the login result back to main is what reloads the tab: the plan added on the
        // server appears only now, and a non-empty token is stored again.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> Host.findByText(main.getWindow().getDecorView(), "新计划") != null);
        assertTrue(CmsPreferences.getInstance().getCmsToken().length() > 0);
    }
}
