/*
 * Runs the photo viewer inside Robolectric against pictures that the StandIn server serves. Each
 * test resets the server data first. It then launches a host Activity, which starts
 * DragPhotoViewActivity with a list of screenshot URLs, opening at the last one, and drives the
 * viewer from there. One test saves the shown picture through DownloadService and compares the
 * stored file byte for byte with what the server returns. The other checks the mode without
 * saving.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.task.force.commonacc.sdk.dragphotoview.DownloadService;
import com.task.force.commonacc.sdk.dragphotoview.DragPhotoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.cms.CmsScreenShotSocket;

/**
 * The full-screen photo viewer as the screenshot list opens it, and saving the shown picture
 * with DownloadService, the pictures served by the CMS stand-in's site.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeViewerTest {

    @BeforeClass
    public static void openJavaIo() throws Throwable {
        PeScreens.openJavaIo();
    }

    @Before
    public void standIn() {
        // Gives every test fresh server data, so the saved picture and the page labels do not
        // depend on the order the tests run in.
        StandIn.reset();
    }

    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /**
     * Builds the picture URL for a device id from the socket's base URL; for example, id "2" gives
     * base + "screenshot/img/2.png".
     */
    private static String shot(String deviceId) {
        return CmsScreenShotSocket.of(StandIn.server()).baseUrl() + "screenshot/img/" + deviceId + ".png";
    }

    /**
     * Opens the viewer from a plain host Activity at index urls.length - 1. With two URLs it
     * starts on the second picture and the page label reads 2/2. The saving flag decides whether
     * the save control is offered.
     */
    private static DragPhotoViewActivity view(boolean saving, String... urls) {
        Activity screen = Host.launch(Activity.class, null);
        DragPhotoViewActivity.launch(screen, new ArrayList<>(Arrays.asList(urls)), urls.length - 1, saving);
        return Host.startNext(screen, DragPhotoViewActivity.class);
    }

    @Test
    public void savingStoresTheShownPictureInTheAppFolderWithoutAskingForStorage() throws Exception {
        DragPhotoViewActivity viewer = view(true, shot("1"), shot("2"));
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.pageDescTv)).getText().toString());

        viewer.findViewById(R.id.saveTv).performClick();
        // Null means the save went ahead without any permission request, since the target folder
        // is the app's own external files directory.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        // The click only starts the download service, so the service has to be run here before the
        // completion toast can appear.
        PeScreens.runStartedService(DownloadService.class);
        Host.waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));

        // The expected file is Camera/2.png under the app's DCIM external files directory, named
        // like the shown URL's file.
        File saved = new File(PeScreens.app().getExternalFilesDir(Environment.DIRECTORY_DCIM), "Camera/2.png");
        // Fetches the same picture from the server again, so the comparison covers the whole
        // downloaded content.
        try (InputStream served = new URL(shot("2")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void withoutSavingTheViewerIsSecureAndATapClosesIt() {
        DragPhotoViewActivity viewer = view(false, shot("1"));
        assertEquals(View.GONE, viewer.findViewById(R.id.saveTv).getVisibility());
        // FLAG_SECURE is tested as one bit of the window flags, because other flags may be set as
        // well.
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        android.widget.ImageView photo = viewer.findViewById(R.id.dragPhotoView);
        Host.waitFor(() -> photo.getDrawable() != null);
        // The drag starts and ends at the photo's centre, so it covers zero distance; the viewer
        // takes it as a tap and closes.
        PeScreens.drag(photo, photo.getWidth() / 2f, photo.getHeight() / 2f, photo.getWidth() / 2f, photo.getHeight() / 2f);
        Host.waitFor(viewer::isFinishing);
    }
}
