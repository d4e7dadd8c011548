/*
 * Robolectric tests for the QR-code scanner, run with native graphics so that real pixels are
 * drawn and decoded. Before each test the StandIn server is reset and the seeded user is logged
 * in. After each test every screen is closed. qrCode draws a real QR picture of a text.
 * pickFromAlbum saves a picture to storage and drives the album picker until its result comes back
 * to ScanActivity. The camera test instead hands frames straight to the scan view. Either way, a
 * known device code opens CmsAddDeviceAct, and anything else shows the invalid-code dialog.
 */
package com.galmelix.art.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.ui.activity.CmsMainAct;
import com.galmelix.art.cms.ui.activity.device.CmsAddDeviceAct;
import com.galmelix.art.cms.ui.activity.scan.ScanActivity;
import com.galmelix.art.cms.ui.photo.SelectPictureNewCropActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scan a device QR code: from a picture in the album, or with the camera (the stand-in
 * RemoteView is handed the frames), checked against the CMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaImages.class)
public class ScanTest {

    /**
     * reset has to come before logIn because reset leaves no one logged in. logIn then stores a
     * token issued by the server for user 1001.
     */
    @Before
    public void standIn() {
        StandIn.reset();
        StandIn.logIn();
    }

    /**
     * Closing every screen after each test means the next test's dialog and screen lookups start
     * from nothing open.
     */
    @After
    public void closeScreens() {
        Host.closeAll();
    }

    /** A picture of the QR code of the text, as a frame would show it. */
    private static Bitmap qrCode(String text) throws WriterException {
        // QRCodeWriter scales the code to the requested 300x300, white margin included, so the
        // picture below is at least that size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules become black and all other pixels white, giving the dark-on-light
                // image a decoder expects.
                picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }

    /**
     * Puts the picture into the album, taps 相册, grants the album picker the storage permission
     * it asks for, ticks the picture there and taps 下一步; the picker's result goes back to the
     * scanner.
     */
    private static void pickFromAlbum(ScanActivity scan, Bitmap picture) throws IOException {
        // The file is written into the public DCIM/Camera folder and then registered through
        // MediaStoreStandIn, so the picker's media query lists it.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        File file = new File(camera, "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every module edge survives; the quality value 100 has no effect
            // for PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreStandIn.install().addPicture(file.getPath(), "image/png");

        scan.findViewById(R.id.pickImg).performClick();
        // asked keeps the request intent so that receiveResult below can deliver the picker's
        // answer to this same request code.
        ShadowActivity.IntentForResult asked = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(ScanActivity.REQUEST_PICK_CAMERA_ROLL_ID, asked.requestCode);
        SelectPictureNewCropActivity picker = Host.startNext(scan, SelectPictureNewCropActivity.class);
        ShadowActivity.PermissionsRequest storage = shadowOf(picker).getLastRequestedPermission();
        // Taking this queued intent out of the way keeps it from being mistaken for the next
        // started screen.
        shadowOf(picker).getNextStartedActivity(); // the system's permission dialog
        // The grant is recorded in the application first, so any later permission check in the
        // picker also sees it, and only then is the result reported.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage.requestedPermissions);
        picker.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView grid = picker.findViewById(R.id.rv_pick_picture);
        // the camera tile comes first, then the album's pictures
        Host.waitFor(() -> grid.getChildCount() == 2);
        // Child 1 is the single saved picture, because child 0 is the camera tile.
        grid.getChildAt(1).findViewById(R.id.rl_checkbox).performClick();
        picker.findViewById(R.id.tv_next_step).performClick();
        assertTrue(picker.isFinishing());
        // The picker hands back only the file path under SCAN_RESULT; the decoding is left to the
        // scanner.
        assertEquals(file.getPath(), shadowOf(picker).getResultIntent().getStringExtra(ScanActivity.SCAN_RESULT));
        // This delivers the picker's result code and intent to the scanner as if the picker had
        // just finished.
        shadowOf(scan).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Waits until the newest dialog is both showing and contains the text anywhere in its view
     * tree, then returns that dialog.
     */
    private static Dialog shownDialogWith(String text) {
        Host.waitFor(() -> Host.latestDialog() != null && Host.latestDialog().isShowing()
                && Host.findByText(Host.latestDialog().getWindow().getDecorView(), text) != null);
        return Host.latestDialog();
    }

    @Test
    public void aQrPictureFromTheAlbumOpensAddingThatDevice() throws Exception {
        CmsMainAct main = Host.launch(CmsMainAct.class, null);
        Host.waitFor(() -> Host.findByText(main.getWindow().getDecorView(), "扫码添加") != null);
        Host.findByText(main.getWindow().getDecorView(), "扫码添加").performClick();
        // Tapping 扫码添加 first asks for CAMERA; the scanner opens only after the grant is reported
        // back through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ScanActivity scan = Host.startNext(main, ScanActivity.class);

        // 9101 is a device code the server knows, so the scanner passes it on in the BO extra and
        // finishes itself.
        pickFromAlbum(scan, qrCode("9101"));
        CmsAddDeviceAct add = Host.startNext(scan, CmsAddDeviceAct.class);
        assertEquals("9101", add.getIntent().getStringExtra("BO"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void theCameraRefusesAnUnknownCodeThenScansOnToAKnownFrame() throws Exception {
        ScanActivity scan = Host.launch(ScanActivity.class, null);
        // The frame goes straight to onPreviewFrame with no camera involved. 123456 matches no
        // device, so the invalid-code dialog must appear.
        scan.getScanView().onPreviewFrame(qrCode("123456"));
        Dialog refused = shownDialogWith("无效的设备二维码");
        // Tapping 确定 closes the dialog and leaves the same scanner taking frames, as the next
        // frame proves.
        Host.findByText(refused.getWindow().getDecorView(), "确定").performClick();
        assertFalse(refused.isShowing());

        scan.getScanView().onPreviewFrame(qrCode("9102"));
        CmsAddDeviceAct add = Host.startNext(scan, CmsAddDeviceAct.class);
        assertEquals("9102", add.getIntent().getStringExtra("BO"));
    }

    @Test
    public void aPictureWithoutACodeIsReportedInvalid() throws Exception {
        ScanActivity scan = Host.launch(ScanActivity.class, null);
        // A new ARGB_8888 bitmap is fully transparent, so it is filled with white to give a light
        // picture that contains no code.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickFromAlbum(scan, blank);
        // The message comes from the cms_qr_code_invalid resource, and the scanner stays open so
        // that the user can try again.
        assertNotNull(shownDialogWith(scan.getString(R.string.cms_qr_code_invalid)));
        assertFalse(scan.isFinishing());
    }
}
