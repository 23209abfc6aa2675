/*
 * Supplies a FragmentPagerAdapter with a fixed list of fragments. The page count is the list size
 * and each position returns the fragment at that index, so the list order sets the page order.
 */
package app.news.banner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.news.list.VideoCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    List<? extends Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
