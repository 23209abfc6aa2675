/*
 * Supplies a ViewPager with one Infor_topfragment page per news item, each built when the pager
 * asks for it.
 */
package app.news.banner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.v3.fragment.Infor_topfragment;

import java.util.List;

/**
 * The home feed's banner: one card page per news item, in list order.
 */
public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list, kept without copying; getCount and getItem both read it, so its size and
     * order decide the pages.
     */
    private final List<KSJNews.News> newsList;

    public BannerPagerAdapter(FragmentManager fm, List<KSJNews.News> newsList) {
        super(fm);
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return Infor_topfragment.newInstance(newsList.get(position));
    }
}
