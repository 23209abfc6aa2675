package adapter;

import static org.junit.Assert.*;
import static testing.Members.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.HotNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Members;
import testing.Reader;

/** J8 from the hot-news list: a row's favourite button keeps its article and earns the task. */
@RunWith(RobolectricTestRunner.class)
public class HotNewsAdapterTest {

    static View firstRow(HotNewsActivity hot) {
        RecyclerView list = hot.findViewById(R.id.hotnews_list);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return Reader.row(list, 0);
    }

    @Test
    public void favouriteButtonKeepsTheArticle() {
        KSJSignIn user = Members.fresh();
        HotNewsActivity hot = AppHost.start(HotNewsActivity.class);
        View row = firstRow(hot);
        assertFalse(row.findViewById(R.id.icon_a).isSelected());
        click(row.findViewById(R.id.container_c));
        AppHost.waitFor(() -> row.findViewById(R.id.icon_a).isSelected());
        String url = Reader.call("/Category/HotNews?token=" + user.token).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("url").getAsString();
        assertEquals(1, Reader.call("/Favorite/Check?url=" + url + "&token=" + user.token).get("code").getAsInt());
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("收藏文章  1", Reader.text(ShadowDialog.getLatestDialog().findViewById(R.id.task_txt).getRootView(), R.id.task_txt));
    }

    @Test
    public void favouriteSignedOutOpensSignIn() {
        HotNewsActivity hot = AppHost.start(HotNewsActivity.class);
        click(firstRow(hot).findViewById(R.id.container_c));
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(hot).getComponent().getClassName());
    }
}
