package com.velberex.shangjie.ver2.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Members;

@RunWith(RobolectricTestRunner.class)
public class SubFragmentTest {

    /**
     * The main screen's subscriptions tab: a reader's paid magazine is listed under 我的订阅 with
     * its period (through KSJRestClient2 and the provider's magazine table) and opens onto its
     * issues.
     */
    @Test
    public void subscribedMagazineListedWithItsPeriodOpensItsIssues() {
        Members.signIn("13800000001");
        Members.agreePrivacy();

        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 2));
        tab.findViewById(R.id.sub_my).performClick();
        AppHost.waitFor(() -> Members.withText(tab.getWindow().getDecorView(), "去 阅 读") != null);
        assertTrue(AppHost.describe(tab).contains("有效日期:2024-04-30至2025-04-30\n商业观察"));

        Members.tapStored(tab.getWindow().getDecorView(), "去 阅 读");
        Activity issues = AppHost.follow(tab);
        AppHost.waitFor(() -> AppHost.describe(issues).contains("2024年5月刊"));
    }
}
