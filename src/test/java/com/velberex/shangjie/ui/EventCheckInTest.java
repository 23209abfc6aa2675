/*
 * Tests event check-in by scanning the event's QR code. frame renders the code into a bitmap from
 * a row-major pixel array, and scan starts the scanner, passes it the bitmap through decodeFrame
 * and returns its result intent. scanWithTheOlderUserTab adds a UserFragment to the main screen,
 * gives it that result and follows the QdActivity it starts. The tests cover a check-in after
 * signing up for the event, which earns points and is remembered on a second scan, and a refused
 * check-in without a sign-up. They also cover an install code that opens nothing, and the current
 * user tab, which opens SaoWebActivity instead.
 */
package com.velberex.shangjie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.v3.activity.SaoWebActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.fragment.UserFragment;
import com.velberex.shangjie.zxing.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Members;

/** Checking in at an event by scanning its QR code. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class EventCheckInTest {
    /**
     * The catid and id in this code match the event the first test signs up for through
     * /Apply/Add.
     */
    private static final String EVENT_CODE = "http://www.media-app.example/install?catid=30&id=401";

    /** A camera frame showing the QR code of the text. */
    private static Bitmap frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Row-major layout: the pixel at column x of row y sits at index y * 240 + x.
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) pixels[y * 240 + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** The text the scanner reads from a frame showing the code: the scanner's answer. */
    private static Intent scan(Intent request, String text) throws Exception {
        // The scanner must finish after decoding; its result intent is the answer handed on to the
        // tab.
        MipcaActivityCapture capture = AppHost.start(request);
        capture.decodeFrame(frame(text));
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getResultIntent();
    }

    /**
     * The older user tab (UserFragment), whose scan result opens the event check-in, on the main
     * screen. Its scan entry is bound by an id of the older layouts, so the scanner is started
     * with the intent the tab builds and its answer handed to the tab as the system does.
     */
    private static QdActivity scanWithTheOlderUserTab() throws Exception {
        Members.agreePrivacy();
        FragmentTab main = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        UserFragment older = new UserFragment();
        // commitNow attaches the fragment synchronously, so it is ready before onActivityResult is
        // called on it.
        main.getSupportFragmentManager().beginTransaction().add(older, "user").commitNow();
        Intent answer = scan(new Intent(main, MipcaActivityCapture.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), EVENT_CODE);
        // The result is delivered to the fragment directly with request code 1.
        older.onActivityResult(1, Activity.RESULT_OK, answer);
        // The check-in screen is started after asynchronous work, so the test waits for a started
        // activity first.
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return (QdActivity) AppHost.follow(main);
    }

    private static String button(QdActivity qd) {
        return ((TextView) qd.findViewById(R.id.sign_button)).getText().toString();
    }

    @Test
    public void checkingInAtAScannedEventRecordsItAndGivesItsPoints() throws Exception {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        KSJSignIn user = Members.signIn(mobile);
        Accounts.call("/Apply/Add", user.token, "id", "401", "catid", "30");   // signed up for the event

        QdActivity qd = scanWithTheOlderUserTab();
        assertTrue(AppHost.describe(qd).contains("企业家夏季峰会"));
        assertTrue(AppHost.describe(qd).contains("北京国际会议中心"));
        assertEquals("签到", button(qd));
        qd.findViewById(R.id.sign_button).performClick();
        // The button label changes only after the server accepts the check-in.
        AppHost.waitFor(() -> "已签到".equals(button(qd)));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.score_msg_text) != null);
        assertEquals("活动签到  20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.score_msg_text)).getText().toString());
        // The server's point total must match the 20 shown in the reward dialog.
        assertEquals("20", Accounts.call("/User/Point", user.token).getAsJsonObject("data").get("point").getAsString());

        // scanned again: the server has the check-in
        QdActivity again = scanWithTheOlderUserTab();
        // The second scan opens a new check-in screen whose label already comes from the server.
        assertEquals("已签到", button(again));
    }

    @Test
    public void withoutASignUpTheCheckInFailsAndCanBeTriedAgain() throws Exception {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        KSJSignIn user = Members.signIn(mobile);
        QdActivity qd = scanWithTheOlderUserTab();
        qd.findViewById(R.id.sign_button).performClick();
        // Without a sign-up, the failure toast appears and the button keeps its original label.
        AppHost.waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到", button(qd));
        // No points are recorded for the failed attempt.
        assertEquals("0", Accounts.call("/User/Point", user.token).getAsJsonObject("data").get("point").getAsString());
        // no check-in to reward: the event points are refused
        assertEquals(0, Accounts.call("/Task/ActivitySign", user.token).get("code").getAsInt());
    }

    /** The app's install code itself names no event: the older user tab stays, nothing opens. */
    @Test
    public void anInstallCodeWithoutAnEventOpensNothing() throws Exception {
        Members.agreePrivacy();
        FragmentTab main = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        UserFragment older = new UserFragment();
        main.getSupportFragmentManager().beginTransaction().add(older, "user").commitNow();
        Intent answer = scan(new Intent(main, MipcaActivityCapture.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                "http://www.media-app.example/install");
        // This code has no catid or id, so the fragment must start nothing.
        older.onActivityResult(1, Activity.RESULT_OK, answer);
        // Members.settle runs before the check, so nothing started later is missed.
        Members.settle();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void theUserTabOpensTheScannedPage() throws Exception {
        Members.agreePrivacy();
        // Permissions are granted before the scan entry is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        Members.click(tab.findViewById(R.id.ll_scan));
        Intent request = shadowOf(tab).getNextStartedActivityForResult().intent;
        // The scanner is launched with the tab's own request, and its answer is delivered back to
        // the tab matched to that request.
        shadowOf(tab).receiveResult(request, Activity.RESULT_OK, scan(request, EVENT_CODE));
        Intent page = AppHost.nextStarted(tab);
        assertEquals(SaoWebActivity.class.getName(), page.getComponent().getClassName());
        // The current tab passes the scanned text unchanged as the page's "url" extra.
        assertEquals(EVENT_CODE, page.getStringExtra("url"));
    }
}
