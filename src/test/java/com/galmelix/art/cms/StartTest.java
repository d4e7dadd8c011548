/*
 * Robolectric tests of the start flow in the default graphics mode. Before each test the StandIn
 * server is reset with no one logged in; tests that need a user call logIn themselves. agreed
 * reads the AGREE_PRIVACY flag from the CMS_SP preferences. The tests check that refusing the
 * privacy dialog closes the splash and agreeing is remembered, that a stale token leads to login,
 * tab switching with the unread dot, exiting with a double back press, and the privacy page.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmelix.art.cms.ui.activity.AuthenticationAgreementActivity;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.SplashAct;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The program's start: privacy consent, the main tabs, the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void standIn() {
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /**
     * A missing key reads as false, so a fresh install counts as not agreed.
     */
    private static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SP", Context.MODE_PRIVATE)
                .getBoolean("AGREE_PRIVACY", false);
    }

    @Test
    public void decliningThePrivacyPolicyClosesTheApp() {
        SplashAct splash = Host.launch(SplashAct.class, null);
        Dialog dialog = Host.latestDialog();
        Host.findByText(dialog.getWindow().getDecorView(), "拒绝").performClick();
        // Three seconds lets any delayed move to the main screen happen; after refusing, none may
        // have happened.
        Host.advance(Duration.ofSeconds(3));

        assertTrue(splash.isFinishing());
        assertFalse(agreed());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeingIsRememberedAndOpensTheMainScreen() {
        SplashAct splash = Host.launch(SplashAct.class, null);
        Host.findByText(Host.latestDialog().getWindow().getDecorView(), "同意").performClick();
        // Consent is stored at the tap, before the splash delay has run out.
        assertTrue(agreed());
        Host.advance(Duration.ofSeconds(3));
        assertEquals(CmsMainAct.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing the recorded dialogs makes the null check below prove that the second launch,
        // once consent is given, shows no privacy dialog.
        ShadowDialog.reset();
        SplashAct again = Host.launch(SplashAct.class, null);
        assertNull(Host.latestDialog());
        Host.advance(Duration.ofSeconds(3));
        assertEquals(CmsMainAct.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAValidTokenTheMainScreenOpensLogin() {
        com.galmelix.art.cms.bean.vo.UserLogin stale = new com.galmelix.art.cms.bean.vo.UserLogin();
        // The server never issued this token, so the main screen must send the user to login and
        // clear the stored token to an empty string.
        stale.setAccessToken("token-the-server-never-issued");
        unnamed.CmsPreferences.getInstance().saveLogin(stale);
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        Host.startNext(main, CmsLoginAct.class);
        assertEquals("", unnamed.CmsPreferences.getInstance().getCmsToken());
    }

    @Test
    public void tabsSwitchAndTheMineTabShowsTheUnreadDot() {
        StandIn.logIn();
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        ViewGroup tabs = main.findViewById(R.id.tabContainer);
        // Tab 3 is mine. Its dot must turn visible while the first tab is showing, without mine
        // ever being tapped.
        View mineDot = tabs.getChildAt(3).findViewById(R.id.tab_dot);
        Host.waitFor(() -> mineDot.getVisibility() == View.VISIBLE);

        tabs.getChildAt(2).performClick();
        // 一楼大厅 appears in the device list loaded from the server, and 馆藏精选 appears on the programs
        // tab.
        Host.waitFor(() -> Host.findByText(main.getWindow().getDecorView(), "一楼大厅") != null);
        assertEquals("设备", ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_title)).getText().toString());
        tabs.getChildAt(1).performClick();
        Host.waitFor(() -> Host.findByText(main.getWindow().getDecorView(), "馆藏精选") != null);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheMainScreen() {
        StandIn.logIn();
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        // The first back press only shows app_exit_tip. No clock time passes before the second
        // press, so it falls well inside the two seconds and finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.app_exit_tip), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePrivacyPageShowsTheAgreementAndCloses() {
        // The page takes its heading from the title extra and loads the url extra into its
        // WebView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationAgreementActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "file:///android_asset/privacy.html");
        Activity page = Host.launch(AuthenticationAgreementActivity.class, intent);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(Host.texts(page.getWindow().getDecorView()).contains("隐私政策"));
        // btn_next closes the page.
        page.findViewById(R.id.btn_next).performClick();
        assertTrue(page.isFinishing());
    }
}
