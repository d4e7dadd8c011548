/*
 * Drives the photo-editing SDK from a plain Activity, as a host screen would. PESdk.init points
 * the SDK at the StandIn server, then PENavigator opens the editor on two generated pictures and
 * afterwards the collage screen on the same two. Each navigator call is chained as listen, load,
 * navigate, and Host.startNext picks up the screen it starts. The test confirms each screen and
 * waits for it to finish, printing what the callbacks receive and saving screenshots of the editor
 * and of each collage tab.
 */
package com.galmelix.art.cms;

import android.app.Activity;
import android.view.View;

import com.galmelix.hzx.pesdk.bean.PEResultBean;
import com.galmelix.hzx.pesdk.callback.PEStitchResultCallback;
import com.galmelix.hzx.pesdk.core.PESdk;
import com.galmelix.hzx.pesdk.navigator.PEImageEditComponent;
import com.galmelix.hzx.pesdk.navigator.PENavigator;
import com.galmelix.hzx.pesdk.navigator.StitchComponent;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A caller of the photo-editing SDK, as an app screen uses it: PESdk.init with the SDK's server
 * (its stand-in), then PENavigator's editor on two pictures and its collage of two pictures.
 * Prints what the result callbacks receive and writes a PNG of each screen to target/screens/.
 * Run: mvn -B test -Dtest=PeSdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeSdkExample {

    @Test
    public void editAndStitch() throws Exception {
        // A bare Activity launched with no intent is enough as the caller: it supplies the
        // application context for init and the screen PENavigator starts from.
        Activity caller = Host.launch(Activity.class, null);
        PESdk.init(caller.getApplicationContext(), StandIn.server().baseUrl(), "");
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(
                PeScreens.picture(400, 300, "a"), PeScreens.picture(300, 400, "b")));

        PENavigator.with(caller).edit().listen((ok, results) -> {
            System.out.println("edit result: " + ok);
            for (PEResultBean result : results) {
                System.out.println("   " + result.getOriginalPath() + " -> " + result.getResultPath());
            }
        }).load(pictures).navigate();
        PEImageEditComponent editor = Host.startNext(caller, PEImageEditComponent.class);
        show(editor, "pe-1-editor");
        // Tapping 完成 confirms the edit; waiting for the editor to finish keeps the collage from
        // being navigated to while the editor is still open.
        Host.findByText(editor.getWindow().getDecorView(), "完成").performClick();
        Host.waitFor(editor::isFinishing);

        PENavigator.with(caller).stitch().listen(new PEStitchResultCallback() {
            @Override
            public void onResult(boolean ok, String path) {
                System.out.println("stitch result: " + ok + " " + path);
            }

            @Override
            public void onChange() {
                System.out.println("stitch: the caller is asked for another picture");
            }
        }).load(pictures).navigate();
        StitchComponent collage = Host.startNext(caller, StitchComponent.class);
        // The tabs are selected by index in the order of names below: template, poster, free.
        TabLayout tabs = collage.findViewById(R.id.stitchTab);
        String[] names = {"pe-2-collage-template", "pe-3-collage-poster", "pe-4-collage-free"};
        // Each tab is photographed only after its loading overlay has gone on every one of the
        // twenty polls.
        for (int i = 0; i < names.length; i++) {
            tabs.getTabAt(i).select();
            // lets the server's lists and pictures arrive
            for (int wait = 0; wait < 20; wait++) {
                Thread.sleep(100);
                Host.waitFor(() -> collage.findViewById(R.id.progressLl).getVisibility() == View.GONE);
            }
            show(collage, names[i]);
        }
        collage.findViewById(R.id.okButton).performClick();
        Host.waitFor(collage::isFinishing);
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " -> " + Host.screenshot(activity.getWindow().getDecorView(), name));
    }
}
