package com.velberex.shangjie.ver2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.news.list.TabFragment;
import app.ui.PrivacyDialog;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.ver2.fragment.ShopFragment;
import com.velberex.shangjie.ver2.fragment.SubFragment;
import com.velberex.shangjie.ver2.fragment.UserFragmentv5;

/**
 * The main screen: five tabs under one bottom bar, 1 news, 2 subscriptions, 3 shop, 4 live and
 * connections, 5 me. The extra "custom_url_tab_pos" picks the tab, also when the running screen is
 * started again; the tabs read their own static fields (NewsFragment.selectedTabIndex,
 * ShopFragment.selectedPage, TabFragment.selectedTab) for the page inside.
 */
public class FragmentTab extends BaseActivity implements View.OnClickListener {

    /**
     * The tab on screen, 1 to 5. Tab fragments show their one-time prompts only while it is theirs.
     */
    public static int homeTabFlag = 1;

    private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_subscribe, R.id.tab_shop,
            R.id.tab_live, R.id.tab_user};
    private static final String[] TAB_TAGS = {"news", "subscribe", "shop", "live", "user"};

    private final TextView[] tabViews = new TextView[TAB_IDS.length];

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_tab);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabViews[i] = findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(this);
        }
        selectTab(getIntent().getIntExtra("custom_url_tab_pos", 1));
        // Consent is asked once, before the app is used.
        if (!getSharedPreferences("inti", Context.MODE_PRIVATE).getBoolean("agreeprivacy", false)) {
            new PrivacyDialog(this).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra("custom_url_tab_pos", homeTabFlag));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i + 1);
            }
        }
    }

    /**
     * Shows tab pos (1-based; out of range means the news tab), creating its fragment the first
     * time and hiding the others.
     */
    public void selectTab(int pos) {
        if (pos < 1 || pos > TAB_IDS.length) {
            pos = 1;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[i]);
            boolean selected = i == pos - 1;
            if (selected && fragment == null) {
                transaction.add(R.id.tab_content, createTab(pos), TAB_TAGS[i]);
            } else if (selected) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabViews[i].setSelected(selected);
            tabViews[i].setTextColor(ContextCompat.getColor(this, selected ? R.color.app_theme : R.color.gray));
        }
        transaction.commitNow();
        homeTabFlag = pos;
    }

    private Fragment createTab(int pos) {
        switch (pos) {
            case 2:
                return new SubFragment();
            case 3:
                return new ShopFragment();
            case 4:
                return new TabFragment();
            case 5:
                return new UserFragmentv5();
            default:
                return new NewsFragment();
        }
    }
}
