/*
 * Runs the app's start once with native graphics and asserts nothing. It launches the splash,
 * agrees to the privacy dialog and lets three seconds pass. It then logs in from the main screen
 * with the admin account and taps each of the four tabs. After every step, show writes a
 * screenshot and prints its path and every text on the screen. Only StandIn.server() is called, so
 * the server is started and the app pointed at it, but there is no reset or logIn.
 */
package com.galmelix.art.cms;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.SplashAct;
import com.galmelix.art.cms.ui.activity.login.CmsLoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start of the program, as the host does it: splash, privacy dialog, main screen or login,
 * then the four tabs filled from the CMS stand-in. Writes a PNG of each screen to target/screens/
 * and prints its texts. Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        StandIn.server();
        SplashAct splash = Host.launch(SplashAct.class, null);
        show(splash, "1-splash");
        Dialog privacy = Host.latestDialog();
        show(privacy.getWindow().getDecorView(), "2-privacy-dialog");
        Host.findByText(privacy.getWindow().getDecorView(), "同意").performClick();
        // Three seconds of clock time covers the splash delay before the splash starts the main
        // screen.
        Host.advance(Duration.ofSeconds(3));

        CmsMainAct main = Host.startNext(splash, CmsMainAct.class);
        // The condition is already true; the call is made only for the waiting Host.waitFor does.
        Host.waitFor(() -> true);
        show(main, "3-main-before-login");

        CmsLoginAct login = Host.startNext(main, CmsLoginAct.class);
        show(login, "4-login");
        ((EditText) login.findViewById(R.id.user_count_input)).setText("admin");
        ((EditText) login.findViewById(R.id.user_password_input)).setText("admin1234");
        // The agreement box is ticked before tapping the login button.
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor(login::isFinishing);

        CmsMainAct tabs = Host.startNext(login, CmsMainAct.class);
        View tabBar = tabs.findViewById(R.id.tabContainer);
        String[] names = {"5-tab-home", "6-tab-programs", "7-tab-devices", "8-tab-mine"};
        for (int i = 0; i < names.length; i++) {
            ((android.view.ViewGroup) tabBar).getChildAt(i).performClick();
            Host.waitFor(() -> true);
            Host.advance(Duration.ofSeconds(1));
            waitIdle();
            show(tabs, names[i]);
        }
    }

    /**
     * About one second in all of real sleeps, with a Host.waitFor after each. This gives replies
     * arriving on other threads time to reach the screen before the screenshot.
     */
    private static void waitIdle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            Host.waitFor(() -> true);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        show(activity.getWindow().getDecorView(), name);
    }

    private static void show(View root, String name) throws Exception {
        System.out.println("== " + name + " -> " + Host.screenshot(root, name));
        for (String text : Host.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
