package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmelix.art.cms.bean.vo.UserPermission;
import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CmsPreferences;

/** Log in with account and password against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void standIn() {
        // Gives each test a fresh server, so an account or token left by one test does not reach
        // the next.
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    static CmsLoginAct open(Intent intent) {
        return Host.launch(CmsLoginAct.class, intent);
    }

    /**
     * The agreement icon is clicked only when agree is true, so a test that leaves it unticked
     * gets the "please agree" path.
     */
    static void fill(Activity login, String account, String password, boolean agree) {
        ((EditText) login.findViewById(R.id.user_count_input)).setText(account);
        ((EditText) login.findViewById(R.id.user_password_input)).setText(password);
        if (agree) {
            login.findViewById(R.id.iv_agree).performClick();
        }
    }

    @Test
    public void logInWithAccountAndPasswordOpensTheMainScreen() {
        CmsLoginAct login = open(null);
        fill(login, "admin", "admin1234", true);
        login.findViewById(R.id.btn_login).performClick();
        // The activity finishes only after a successful answer has been handled, so the stored
        // values below are set by then.
        Host.waitFor(login::isFinishing);

        assertFalse(CmsPreferences.getInstance().getCmsToken().isEmpty());
        assertEquals("1001", CmsPreferences.getInstance().getCmsUId());
        assertTrue(CmsPreferences.getInstance().hasPermission(UserPermission.PLAN_AUDIT.getPmKey()));
        assertEquals(CmsMainAct.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        CmsLoginAct login = open(null);
        fill(login, "admin", "wrong-password", true);
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password yields a toast with the server's refusal text; waiting for it means
        // the answer has arrived.
        Host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        // Stays empty because a refused login stores no token.
        assertTrue(CmsPreferences.getInstance().getCmsToken().isEmpty());
    }

    @Test
    public void withoutTheAgreementTickNothingIsSent() {
        CmsLoginAct login = open(null);
        fill(login, "admin", "admin1234", false);
        login.findViewById(R.id.btn_login).performClick();
        // Gives any posted work a second to run before checking that nothing changed.
        Host.advance(java.time.Duration.ofSeconds(1));

        assertEquals("请您阅读并确认同意服务条款", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(CmsPreferences.getInstance().getCmsToken().isEmpty());
    }

    @Test
    public void theLoginButtonNeedsAnAccountAndEightCharacters() {
        CmsLoginAct login = open(null);
        // Without the agreement tick: the button's enabled state depends only on the two fields,
        // with 7 characters disabled and 8 enabled.
        fill(login, "admin", "1234567", false);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.user_password_input)).setText("12345678");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.user_count_input)).setText("");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void asAReloginItReturnsOkInsteadOfOpeningTheMainScreen() {
        // The TYPE extra set to true makes the screen a relogin: it finishes with RESULT_OK and
        // starts no main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmsLoginAct.class).putExtra("TYPE", true);
        CmsLoginAct login = open(intent);
        fill(login, "admin", "admin1234", true);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
