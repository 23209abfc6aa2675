/*
 * Drives the user tab's scan entry end to end: the tab starts the scanner, the scanner reads a QR
 * image, and the tab opens the page the code names. The local server is started once for the
 * class, and the privacy agreement is accepted before each test. frame draws a QR code with ZXing
 * onto a bitmap, writes it as a PNG in the app cache and returns its file Uri. That Uri is set as
 * the data of a copy of the tab's scan request, and the scanner's result is handed back to the
 * tab. The resulting page screen's WebView load and reload headers are then checked.
 */
package com.velberex.shangjie.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.v3.activity.SaoWebActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.zxing.MipcaActivityCapture;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab's scanner reads a QR code and the page it names opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    @BeforeClass
    public static void startServer() {
        // Runs once, before the first test method of the class.
        LocalServer.start();
    }

    @Before
    public void setUp() {
        // Runs before every test method, so each test starts with the agreement accepted.
        Members.agreePrivacy();
    }

    /** A camera frame: the QR code of text, or a blank one, as an image file. */
    private static Uri frame(String text) throws Exception {
        // The bitmap is erased to white first, so a null text leaves a frame with no dark pixels
        // at all.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            // The matrix is encoded at the bitmap's own 240 by 240 size, so each matrix cell maps
            // to exactly one pixel; cells that are set are painted black and the rest stay white.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (code.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // createTempFile gives each call its own file name in the cache directory, so the blank
        // frame and the coded frame never overwrite each other.
        File file = File.createTempFile("frame", ".png", AppHost.context().getCacheDir());
        // try-with-resources closes the stream before the Uri is returned, so the scanner reads a
        // fully written file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void scannedAddressOpensInThePageScreen() throws Exception {
        // Both permissions are granted on the shadow application before the scan entry is clicked.
        shadowOf((Application) AppHost.context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        FragmentTab tab = UserTabTest.userTab();
        Members.click(tab.findViewById(R.id.ll_scan));
        // The recorded request is reused below as the template for both scanner launches and as
        // the key that matches the result back to it.
        ShadowActivity.IntentForResult scan = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());

        // a frame without a code leaves the scanner open
        MipcaActivityCapture blank = AppHost.start(new Intent(scan.intent).setData(frame(null)));
        assertFalse(blank.isFinishing());

        String address = "https://m.portal.example/event/checkin?id=7";
        // new Intent(scan.intent) copies the request, so setting its data does not change
        // scan.intent, which receiveResult still needs unchanged.
        MipcaActivityCapture capture = AppHost.start(new Intent(scan.intent).setData(frame(address)));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // receiveResult delivers the scanner's own result intent to the tab, matched to the
        // original request, as the system would.
        shadowOf(tab).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        // The cast fails the test if the tab did not start SaoWebActivity in answer to the result.
        SaoWebActivity page = (SaoWebActivity) AppHost.follow(tab);
        assertEquals(address, page.url);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals(address, web.getLastLoadedUrl());
        // a reload after a failed load sends the same headers again
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        Members.click(page.findViewById(R.id.reload));
        // Map equality compares entries, so the reload must send the same header keys and values,
        // not necessarily the same map object.
        assertEquals(headers, web.getLastAdditionalHttpHeaders());
    }
}
