package com.velberex.shangjie.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Reader.click;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Reader;

/** J4 for projects: the project page and its consultation form (guestbook). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivity_projectTest {
    static final String URL = "https://m.app.example/project/501.html";

    /** The project page as the project list opens it, with the consultation form shown. */
    static Dialog consultation() {
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity_project.class);
        intent.putExtra("id", "501");
        intent.putExtra("url", URL);
        intent.putExtra("title", "社区生鲜连锁");
        intent.putExtra("shareurl", URL + "?share=1");
        intent.putExtra("des", "社区生鲜连锁");
        intent.putExtra("sharepic", "https://img.app.example/project/501.png");
        ArticleDetailActivity_project page = AppHost.start(intent);
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        click(page.findViewById(R.id.mzixun));
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        return form;
    }

    static String field(Dialog form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    @Test
    public void consultationGoesOutWithTheReadersDetails() {
        KSJSignIn user = Reader.signIn();
        Dialog form = consultation();
        assertEquals(user.nickname, field(form, R.id.dx_nickname));
        assertEquals(user.mobile, field(form, R.id.dx_phone));
        ((EditText) form.findViewById(R.id.dx_msg)).setText("想了解加盟费用");
        click(form.findViewById(R.id.enter));
        AppHost.waitFor(() -> !form.isShowing());
        assertEquals("咨询成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consultationNeedsEveryFieldAndAMobileNumber() {
        Dialog form = consultation();
        assertEquals("", field(form, R.id.dx_nickname));
        ((EditText) form.findViewById(R.id.dx_nickname)).setText("王先生");
        ((EditText) form.findViewById(R.id.dx_phone)).setText("12345");
        click(form.findViewById(R.id.enter));
        assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        ((EditText) form.findViewById(R.id.dx_msg)).setText("想了解加盟费用");
        click(form.findViewById(R.id.enter));
        AppHost.waitFor(() -> !form.isShowing());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
