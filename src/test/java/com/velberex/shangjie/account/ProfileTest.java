/*
 * Tests the profile screen and its field editors against the local server. Before each test a
 * fresh mobile is signed up and signed in, so the field below holds that account for the test. The
 * first test goes from the user tab into the profile and edits the nickname, sex, company info and
 * address. Each change is checked both in the server's stored profile and in the profile's own
 * row. The second test checks the editors' own input checks, a password change proved by logging
 * in, and a save refused after the token is logged out.
 */
package com.velberex.shangjie.account;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.v3.activity.AddressEditActivity;
import com.velberex.shangjie.v3.activity.CompanySettingActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.user.InfoEditActivity;
import com.velberex.shangjie.ver2.user.InfoEdit_paActivity;
import com.velberex.shangjie.ver2.user.InfoEdit_sexActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The profile from the user tab, its field editors, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The account of the current test, replaced before each test, so tests never share a user.
     */
    private KSJSignIn user;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void signIn() {
        Members.agreePrivacy();
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        user = Members.signIn(mobile);
    }

    private JsonObject serverProfile() {
        // Fetched again on every call, so each assertion sees what the server stored after the
        // last save.
        return Accounts.call("/User/Info", user.token).getAsJsonObject("data");
    }

    private static String row(AccountInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private static void save(android.app.Activity editor) {
        editor.findViewById(R.id.saveButton).performClick();
        // Waits until the editor closes itself after the save, then idles 300 ms so the profile
        // screen can refresh its rows before they are read.
        AppHost.waitFor(editor::isFinishing);
        AppHost.idle(300);
    }

    @Test
    public void fieldsEditedFromTheProfileReachTheServerAndTheRows() {
        FragmentTab tab = UserTabTest.userTab();
        Members.click(tab.findViewById(R.id.user_name));
        AccountInfoActivity info = (AccountInfoActivity) AppHost.follow(tab);
        // A new account has no nickname set, so the row shows the mobile.
        assertEquals(user.mobile, row(info, R.id.account_nickname));

        Members.click(info.findViewById(R.id.account_nickname));
        InfoEditActivity nickname = (InfoEditActivity) AppHost.follow(info);
        ((EditText) nickname.findViewById(R.id.inputText)).setText("王小明");
        save(nickname);
        assertEquals("王小明", serverProfile().get("nickname").getAsString());
        assertEquals("王小明", row(info, R.id.account_nickname));

        Members.click(info.findViewById(R.id.account_sex));
        InfoEdit_sexActivity sex = (InfoEdit_sexActivity) AppHost.follow(info);
        sex.findViewById(R.id.radioFemaleContainer).performClick();
        save(sex);
        // The server stores female as "0", while the row shows it as text.
        assertEquals("0", serverProfile().get("sex").getAsString());
        assertEquals("女", row(info, R.id.account_sex));

        Members.click(info.findViewById(R.id.account_company_info));
        CompanySettingActivity company = (CompanySettingActivity) AppHost.follow(info);
        ((EditText) company.findViewById(R.id.content_edit)).setText("一家做咨询的公司");
        // The company editor's save button has its own id, so save() is not used here; the same
        // wait-and-idle steps follow.
        company.findViewById(R.id.save_button).performClick();
        AppHost.waitFor(company::isFinishing);
        AppHost.idle(300);
        assertEquals("一家做咨询的公司", serverProfile().get("company_info").getAsString());
        assertEquals("一家做咨询的公司", row(info, R.id.account_company_info));

        Members.click(info.findViewById(R.id.account_address));
        AddressEditActivity address = (AddressEditActivity) AppHost.follow(info);
        // Before the area picker is opened, waits until the area text is filled or no dialog is
        // still showing.
        AppHost.waitFor(() -> !((TextView) address.findViewById(R.id.text_view_select_area)).getText().toString().isEmpty()
                || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        address.findViewById(R.id.layout_select_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the picker with whatever area it offers first, found by its button text.
        Members.withText(picker.getWindow().getDecorView(), "确定").performClick();
        ((EditText) address.findViewById(R.id.edit_text_address)).setText("人民路8号");
        address.findViewById(R.id.layout_save).performClick();
        AppHost.waitFor(address::isFinishing);
        AppHost.idle(300);
        assertEquals("人民路8号", serverProfile().getAsJsonObject("address").get("full_address").getAsString());
        // The exact area is not fixed by the test, so only a non-empty area id on the server is
        // required.
        assertFalse(serverProfile().get("areaid").getAsString().isEmpty());
        // The row joins the picked area text and the street with nothing between them.
        assertEquals(((TextView) address.findViewById(R.id.text_view_select_area)).getText() + "人民路8号",
                row(info, R.id.account_address));
    }

    @Test
    public void editorsRefuseWhatTheyCheckAndWhatTheServerRefuses() {
        // The profile is opened directly, without the user tab; only the editors it leads to
        // matter here.
        AccountInfoActivity info = AppHost.start(AccountInfoActivity.class);
        Members.click(info.findViewById(R.id.account_password));
        InfoEdit_paActivity password = (InfoEdit_paActivity) AppHost.follow(info);
        password.findViewById(R.id.saveButton).performClick();
        // The toast is read right after the tap with no wait, so the empty-password check happens
        // on the device before any request.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.inputText3)).setText("abc123");
        ((EditText) password.findViewById(R.id.inputText2)).setText("abc124");
        password.findViewById(R.id.saveButton).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.inputText2)).setText("abc123");
        password.findViewById(R.id.saveButton).performClick();
        AppHost.waitFor(password::isFinishing);
        // A login answer with code 1 using the new password proves the change reached the server.
        assertEquals(1, Accounts.call("/User/Login", null, "username", user.mobile, "password", "abc123").get("code").getAsInt());

        Members.click(info.findViewById(R.id.account_email));
        InfoEditActivity email = (InfoEditActivity) AppHost.follow(info);
        ((EditText) email.findViewById(R.id.inputText)).setText("not-an-address");
        email.findViewById(R.id.saveButton).performClick();
        // The toast is waited for rather than read at once, since it may come after an answer. The
        // editor staying open and the empty stored email show nothing was saved.
        AppHost.waitFor(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(email.isFinishing());
        assertEquals("", serverProfile().get("email").getAsString());

        Members.click(info.findViewById(R.id.account_company_service));
        CompanySettingActivity service = (CompanySettingActivity) AppHost.follow(info);
        service.findViewById(R.id.save_button).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // a refused save keeps the text, to save again
        ((EditText) service.findViewById(R.id.content_edit)).setText("寻找渠道合作");
        // Logging out on the server makes the token the app still holds invalid, so the next save
        // is refused.
        Accounts.call("/User/Logout", user.token);
        service.findViewById(R.id.save_button).performClick();
        AppHost.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the editor stays open, keeping the typed text so it can be saved
        // again.
        assertFalse(service.isFinishing());
    }
}
