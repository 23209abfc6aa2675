/*
 * Covers ADActivity in two ways of opening it. From the splash ad on WelcomeActivity, it shows the
 * ad title and URL and offers a share sheet, and back starts FragmentTab. From the settings'
 * user-agreement link, it shows an empty share label and back starts nothing. Loaded URLs are read
 * through Robolectric's WebView shadow.
 */
package com.velberex.shangjie.ver2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.SettingActivity;
import com.velberex.shangjie.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static testing.Members.click;

/** The web page for ads and agreements, opened by the splash ad and the settings' links. */
@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {

    @Test
    public void splashAdOpensItsPageAndBackLeadsToMainScreen() {
        // a returning reader: the guide pages of a first start are behind
        prefs.PrefsHelper.getPreferences(AppHost.context()).edit().putInt("sp_version_code", Integer.MAX_VALUE).commit();
        WelcomeActivity welcome = AppHost.start(WelcomeActivity.class);
        View adLink = welcome.findViewById(R.id.credit);
        // The credit view gets its click listener only once the splash ad has arrived, so the test
        // waits for a listener before clicking.
        AppHost.waitFor(adLink::hasOnClickListeners);
        click(adLink);
        ADActivity ad = (ADActivity) AppHost.follow(welcome);
        assertEquals("企业家夏季峰会", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        // The web view must have loaded the ad's own URL, which is read from the shadow's last
        // loaded URL.
        assertEquals("https://m.app.example/ad/1.html", shadowOf(ad.webView).getLastLoadedUrl());

        // a shared ad offers the share sheet
        TextView share = ad.findViewById(R.id.rightText);
        assertEquals("分享", share.getText().toString());
        click(share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet.findViewById(R.id.share_cancel));
        // Cancel on the sheet dismisses it without sharing.
        assertFalse(sheet.isShowing());

        // the launcher has closed, so going back opens the main screen
        ad.onBackPressed();
        // Back starts FragmentTab and finishes the ad page.
        assertEquals(FragmentTab.class.getName(), AppHost.nextStarted(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void agreementLinkOpensPageWithoutShare() {
        SettingActivity settings = AppHost.start(SettingActivity.class);
        click(settings.findViewById(R.id.user_agreement));
        ADActivity page = (ADActivity) AppHost.follow(settings);
        assertEquals("商界用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("/public/agreement/"));
        // The agreement page leaves the right-hand label empty, so no share is offered.
        assertEquals("", ((TextView) page.findViewById(R.id.rightText)).getText().toString());
        page.onBackPressed();
        // Opened from settings, back starts nothing and nextStarted returns null.
        assertNull(AppHost.nextStarted(page));
    }
}
