/*
 * Tests buying membership from the user tab. buy opens UpVip7Activity through user_hysj_ll, taps
 * goods_buy and returns whatever that starts. A signed-in user with a mobile gets
 * PayViporderActivity, nobody signed in gets SignInActivity, and a QQ user without a mobile gets
 * BindPhoneActivity. firstOrder reads the first order from /Payment/Order. The Alipay path shows
 * ZFBActivity with 支付失败 and leaves an unpaid order at the server's price, with vip still "0". The
 * WeChat path shows an install toast, starts nothing and leaves the order unpaid. UpVip7Activity
 * opened with from "ad" starts FragmentTab on back and finishes.
 */
package com.velberex.shangjie.ver2.clubactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.PayViporderActivity;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.wxapi.ZFBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Members;

/** Buying membership from the user tab; the pay SDKs answer unpaid, so membership stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    private static KSJSignIn freshUser() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        return Members.signIn(mobile);
    }

    /** The membership page as the user tab opens it, then its buy button. */
    private static Activity buy() {
        Members.agreePrivacy();
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        Members.click(tab.findViewById(R.id.user_hysj_ll));
        Activity vip = AppHost.follow(tab);
        assertEquals(UpVip7Activity.class, vip.getClass());
        Members.click(vip.findViewById(R.id.goods_buy));
        // The activity goods_buy starts depends on who is signed in, so callers check its class.
        return AppHost.follow(vip);
    }

    private static JsonObject firstOrder(KSJSignIn user) {
        // Takes element 0 of the data array; each test has a single fresh user, so that is the
        // order just placed.
        return Accounts.call("/Payment/Order", user.token).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void alipayOrdersAtTheServersPriceAndMembershipStaysUnpaid() {
        KSJSignIn user = freshUser();
        Activity pay = buy();
        assertEquals(PayViporderActivity.class, pay.getClass());
        AppHost.waitFor(() -> AppHost.describe(pay).contains("¥ 1980"));
        Members.click(pay.findViewById(R.id.open_vip));
        // The next activity starts only after the order step completes, so the test waits for one
        // to be queued before following it.
        AppHost.waitFor(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        Activity result = AppHost.follow(pay);
        assertEquals(ZFBActivity.class, result.getClass());
        assertTrue(AppHost.describe(result).contains("支付失败"));

        JsonObject order = firstOrder(user);
        // The order records product_type "2" and the price 1980, the same price the pay page
        // showed before the tap.
        assertEquals("2", order.get("product_type").getAsString());
        assertEquals("1980", order.get("money").getAsString());
        assertEquals("unpay", order.get("status").getAsString());
        // The membership is not granted: /User/Info still reports vip "0".
        assertEquals("0", Accounts.call("/User/Info", user.token).getAsJsonObject("data").get("vip").getAsString());
    }

    @Test
    public void weChatPayWithoutTheAppAsksToInstallItAndLeavesTheOrderUnpaid() {
        KSJSignIn user = freshUser();
        Activity pay = buy();
        AppHost.waitFor(() -> AppHost.describe(pay).contains("¥ 1980"));
        Members.click(pay.findViewById(R.id.pay_weixin));
        // Choosing WeChat marks pay_wx_select as selected before open_vip is tapped.
        assertTrue(pay.findViewById(R.id.pay_wx_select).isSelected());
        Members.click(pay.findViewById(R.id.open_vip));
        AppHost.waitFor(() -> "请安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        // Without WeChat installed, no activity starts and the order stays unpay.
        assertEquals(null, AppHost.nextStarted(pay));
        assertEquals("unpay", firstOrder(user).get("status").getAsString());
    }

    @Test
    public void buyingNeedsASignInWithAMobileAndBackFromTheSplashAdOpensTheMainScreen() {
        // Nobody has signed in yet in this test, so buying leads to SignInActivity.
        assertEquals(SignInActivity.class, buy().getClass());
        // a QQ account without a mobile, kept as the signed-in user
        KSJSignIn qq = new Gson().fromJson(Accounts.call("/User/Login", null, "type", "qq", "cid", "QQ" + Members.freshMobile(),
                "nickname", "QQ用户").get("data"), KSJSignIn.class);
        ((KSJApplication) AppHost.context()).writeObjectToFile(qq, "file_cache_user");
        // With the QQ account stored under file_cache_user and no mobile on it, buying leads to
        // BindPhoneActivity.
        assertEquals(BindPhoneActivity.class, buy().getClass());

        UpVip7Activity fromAd = AppHost.start(new Intent(AppHost.context(), UpVip7Activity.class).putExtra("from", "ad"));
        Members.click(fromAd.findViewById(R.id.back_ll));
        // Opened from the ad, back starts FragmentTab and finishes the membership page.
        assertEquals(FragmentTab.class.getName(), AppHost.nextStarted(fromAd).getComponent().getClassName());
        assertTrue(fromAd.isFinishing());
    }
}
