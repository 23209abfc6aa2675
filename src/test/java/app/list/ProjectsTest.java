/*
 * Opens the main tab screen on its project page and opens a project's detail screen from the
 * project row's image. It then sends an enquiry from that screen's form. The static
 * selectedTabIndex is set to 5 before the screen starts. The form must come with the signed-in
 * member's phone and must refuse a submit without a message before a filled one closes it.
 */
package app.list;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.ArticleDetailActivity_project;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.LocalServer;
import testing.Members;

/** The news tab's project page, a project's page and an enquiry about it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {

    @Test
    public void enquireAboutAProjectFromTheNewsTab() {
        LocalServer.start();
        Members.agreePrivacy();
        KSJSignIn me = Members.fresh();
        NewsFragment.selectedTabIndex = 5;
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 1));
        View root = tab.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "社区生鲜连锁") != null);
        // The title text and the image share a row, so the row is reached through the text's
        // parent.
        View row = (View) Members.withText(root, "社区生鲜连锁").getParent();
        row.findViewById(R.id.image).performClick();
        ArticleDetailActivity_project page = (ArticleDetailActivity_project) AppHost.start(Members.started());
        assertEquals("https://m.app.example/project/501.html", page.url);

        Members.tap(page.getWindow().getDecorView(), "我要咨询");
        Dialog form = ShadowDialog.getLatestDialog();
        // The form's phone field comes filled with the mobile of the member that fresh signed in.
        assertEquals(me.mobile, ((EditText) form.findViewById(R.id.dx_phone)).getText().toString());
        Members.tap(form.getWindow().getDecorView(), "提交");
        // An empty message is refused and the dialog stays open, so the second submit goes to the
        // same form.
        assertEquals("请先完善信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.dx_msg)).setText("想了解加盟条件");
        Members.tap(form.getWindow().getDecorView(), "提交");
        AppHost.waitFor(() -> !form.isShowing());
        assertEquals("咨询成功", ShadowToast.getTextOfLatestToast());
    }
}
