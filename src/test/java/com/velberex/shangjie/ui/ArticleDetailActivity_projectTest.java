/*
 * Opens a project page signed out, with its id, address and title as extras, and checks that its
 * WebView loaded that address. It then fills the consultation form with a phone number of only
 * five digits and submits it. The form closes, and the toast must carry the server's phone format
 * message.
 */
package com.velberex.shangjie.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Members.click;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Project pages: the consultation form refuses what the server refuses (ProjectsTest sends one). */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivity_projectTest {
    static final String URL = "https://m.app.example/project/501.html";

    @Test
    public void consultationFromASignedOutReaderNeedsAMobileNumber() {
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity_project.class);
        intent.putExtra("id", "501");
        intent.putExtra("url", URL);
        intent.putExtra("title", "社区生鲜连锁");
        ArticleDetailActivity_project page = AppHost.start(intent);
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        click(page.findViewById(R.id.mzixun));
        Dialog form = ShadowDialog.getLatestDialog();
        // No one is signed in, so the nickname field starts empty.
        assertEquals("", ((EditText) form.findViewById(R.id.dx_nickname)).getText().toString());
        ((EditText) form.findViewById(R.id.dx_nickname)).setText("王先生");
        ((EditText) form.findViewById(R.id.dx_phone)).setText("12345");
        ((EditText) form.findViewById(R.id.dx_msg)).setText("想了解加盟费用");
        click(form.findViewById(R.id.enter));
        // The form closes even though the submission is refused, so the wait ends before the toast
        // is read.
        AppHost.waitFor(() -> !form.isShowing());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }
}
