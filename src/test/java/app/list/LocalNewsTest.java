/*
 * Drives the news tab's local page and the region list screen through the city chooser. Each time,
 * it checks that the chosen city is saved under the localdir key and that the screen reloads with
 * that city's headline. chooseCity is the shared step: it checks that the intent names the city
 * screen, starts it, taps the city by its label and expects the screen to finish. The located-city
 * test first starts the welcome screen and waits for the city list in the content provider. It
 * also fakes a network location before opening the page, so both are in place when the page looks
 * for the city.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.provider.ProviderContract;
import com.velberex.shangjie.ui.WelcomeActivity;
import com.velberex.shangjie.v5.activity.CityChangeActivity;
import com.velberex.shangjie.v5.activity.LocalListActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.PrefsHelper;
import testing.Members;
import testing.NewsScreens;

/** Local news of the chosen city, choosing another city, and the city the device is in. */
@RunWith(RobolectricTestRunner.class)
public class LocalNewsTest {

    /**
     * Reads the private preferences file named inti, where the chosen city's directory name is
     * kept under localdir. The tests read it with an empty default, so a missing value fails the
     * comparison.
     */
    private static SharedPreferences inti() {
        return AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE);
    }

    /** Picks the city on the city screen the way the location line opened it. */
    private static void chooseCity(Intent opened, String city) {
        // The intent is checked before it is started, so a tap that opened some other screen fails
        // here rather than inside the city grid.
        assertEquals(CityChangeActivity.class.getName(), opened.getComponent().getClassName());
        CityChangeActivity cities = AppHost.start(opened);
        Members.tap(cities.findViewById(R.id.gridView), city);
        // Finishing is the sign that the pick was taken and the chooser handed control back to the
        // screen that opened it.
        assertTrue(cities.isFinishing());
    }

    @Test
    public void choosingACityReloadsTheLocalPage() {
        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.category(main, "本地");
        // The default city's headline must show before the location line is tapped, so the switch
        // starts from a loaded page.
        AppHost.waitFor(() -> Members.withText(page, "区域经济：西部陆海新通道建设提速") != null);

        Members.tap(page, "区域经济");
        Intent opened = AppHost.nextStarted(main);
        // The from extra tells the chooser which screen asked; the region list screen below sends
        // localcity instead.
        assertEquals("local", opened.getStringExtra("from"));
        chooseCity(opened, "北京");

        // Picking 北京 stores beijing, the directory name the page then loads news for.
        assertEquals("beijing", inti().getString("localdir", ""));
        AppHost.waitFor(() -> Members.withText(page, "北京：城市副中心招商推介会举行") != null);
        // The location line now shows the new city's name, which the next tap uses to open the
        // chooser again.
        assertTrue(Members.withText(page, "北京") != null);

        // each city's own news replaces the last city's, and the switch stays to change again
        Members.tap(page, "北京");
        chooseCity(AppHost.nextStarted(main), "广州");
        AppHost.waitFor(() -> Members.withText(page, "广州：天河商圈夜间消费升温") != null);
        // The Beijing headline must be gone, so the page replaced its rows rather than appending
        // the new city's.
        assertNull(Members.withText(page, "北京：城市副中心招商推介会举行"));
        Members.tap(page, "广州");
        chooseCity(AppHost.nextStarted(main), "杭州");
        AppHost.waitFor(() -> Members.withText(page, "杭州：数字经济企业增至万家") != null);
        assertTrue(Members.withText(page, "杭州") != null);
    }

    /**
     * After the launcher has stored the city list, a located city that is in it is offered; taking
     * the offer shows that city's news.
     */
    @Test
    public void locatedCityIsOfferedAndTaken() {
        // an installed app that has shown its guide before
        PrefsHelper.getPreferences(AppHost.context()).edit().putInt("sp_version_code", 503).commit();
        AppHost.start(WelcomeActivity.class);
        AppHost.waitFor(() -> {
            try (Cursor c = AppHost.context().getContentResolver().query(ProviderContract.CityContract.CONTENT_URI, null, null, null, null)) {
                // Five rows is the full city list the launcher is expected to store; waiting for
                // all of them keeps the located city from being matched against a partial list.
                return c.getCount() == 5;
            }
        });
        // Coarse location permission, an enabled network provider and a last known fix at 30.27,
        // 120.15 are all set before the page opens, so its lookup finds a position at once.
        shadowOf((Application) AppHost.context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) AppHost.context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled("network", true);
        Location here = new Location("network");
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf(locations).setLastKnownLocation("network", here);

        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.category(main, "本地");
        RecyclerView list = page.findViewById(R.id.recycleview);
        // A set adapter means the first load finished; switching away and back then makes the page
        // look for the city again with the location in place.
        AppHost.waitFor(() -> list.getAdapter() != null);
        // the page looks for the city each time it comes into view
        NewsScreens.category(main, "推荐");
        NewsScreens.category(main, "本地");
        // The offer is a dialog, so the wait is on the latest dialog being shown, not on the
        // page's own views.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        View box = offer.getWindow().getDecorView();
        assertTrue(Members.withText(box, "系统定位您在杭州,需要切换至杭州吗?") != null);
        Members.tap(box, "确定");

        // Taking the offer saves hangzhou, just as a manual pick would.
        assertEquals("hangzhou", inti().getString("localdir", ""));
        AppHost.waitFor(() -> Members.withText(page, "杭州：数字经济企业增至万家") != null);
    }

    /** The "more" list of a region follows its own city choice. */
    @Test
    public void regionListChangesCity() {
        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.financeSlide(main);
        Members.tap(page, "区域经济");
        Intent more = AppHost.nextStarted(main);
        // On the finance slide the same 区域经济 label opens the region list screen, not the chooser
        // as on the local page.
        assertEquals(LocalListActivity.class.getName(), more.getComponent().getClassName());

        LocalListActivity region = AppHost.start(more);
        View screen = region.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(screen, "区域经济：西部陆海新通道建设提速") != null);
        // The list screen's right title text opens the chooser with from set to localcity, and the
        // reload is then checked on this screen's views.
        region.findViewById(R.id.rightText).performClick();
        Intent opened = AppHost.nextStarted(region);
        assertEquals("localcity", opened.getStringExtra("from"));
        chooseCity(opened, "上海");

        AppHost.waitFor(() -> Members.withText(screen, "上海：浦东推出跨境金融服务") != null);
        assertTrue(Members.withText(screen, "上海") != null);
    }
}
