/*
 * Shows a magazine's issues grouped by year in a list whose year headers stay pinned while
 * scrolling. loadIssues requests the issues for the intent extra "magid" and flattens each year
 * into two rows, a header row (type 1) followed by a grid row (type 0) holding that year's issues.
 * MagazineSectionAdapter renders both row kinds from one layout, IssueGridAdapter fills each grid
 * with covers and names, and tapping an issue opens SubreadActivity.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJqk;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class MaglistActivity extends BaseActivity {

    /**
     * Flattened rows, two per year: header at even indexes, grid at odd ones; 3 years give 6 rows.
     */
    List<KSJqk> issues = new ArrayList<>();
    PinnedSectionListView sectionList;
    private View footerView;
    private TextView emptyText;
    private View loadingView;
    private View headerView;

    public void loadIssues() {
        // Finds views, so it must run after setContentView, as onCreate does.
        sectionList = (PinnedSectionListView) findViewById(R.id.lv_qk_issues);
        footerView = getLayoutInflater().inflate(R.layout.notification_footer, null);
        headerView = getLayoutInflater().inflate(R.layout.item_notification_header, null);

        loadingView = footerView.findViewById(R.id.notify_footer_loading);
        emptyText = (TextView) footerView.findViewById(R.id.notify_footer_text);
        // The whole list arrives in one request, so the footer shows the all-loaded label with its
        // spinner hidden.
        loadingView.setVisibility(View.GONE);
        emptyText.setText(R.string.label_listfooter_allloaded);

        ApiClient.getInstance(this).loadMagazineChoices(getIntent().getStringExtra("magid"), new KsjCallback<List<KSJqk>>() {
            @Override
            protected void handleError(int errorCode, String message) {
                showTextToast(message);
            }

            @Override
            protected void handleData(int resultCode, List<KSJqk> result) {
                // Cleared first so a repeated load does not duplicate rows.
                issues.clear();
                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        // j == 0 adds the year header, j == 1 adds the grid row carrying that
                        // year's subdata.
                        for (int j = 0; j < 2; j++) {
                            KSJqk item;
                            if (j == 0) {
                                item = new KSJqk();
                                item.type = 1;
                                item.year = result.get(i).year;
                            } else {
                                item = new KSJqk();
                                item.type = 0;
                                item.year = result.get(i).year;
                                item.subdata = result.get(i).subdata;
                            }
                            issues.add(item);
                        }
                    }
                }
                sectionList.setAdapter(new MagazineSectionAdapter());
                sectionList.addHeaderView(headerView);
                sectionList.addFooterView(footerView);
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_magazine);
        setTitle(getIntent().getStringExtra("title"));
        loadIssues();
    }

    class MagazineSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        class SectionHolder {
            TextView titleView;
            GridView gridView;
        }

        @Override
        public int getCount() {
            return issues.size();
        }

        @Override
        public Object getItem(int i) {
            return issues.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns 1 for headers and 0 for grids; ListView needs every type in the range 0 to
         * getViewTypeCount() - 1, which is why the count is 2.
         */
        @Override
        public int getItemViewType(int position) {
            return issues.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Only header rows stay pinned.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        /**
         * Both row kinds inflate item_maglist_layout, and recycled views come from rows of the
         * same type, so a holder's views match the row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SectionHolder holder;
            if (convertView == null) {
                holder = new SectionHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_maglist_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_magazine_title);
                holder.gridView = (GridView) convertView.findViewById(R.id.gv_magazine_issue_list);
                convertView.setTag(holder);
            } else {
                holder = (SectionHolder) convertView.getTag();
            }

            int type = getItemViewType(position);
            if (type == 1) {//表名逻辑
                // Header text combines the year with the intent's "title" extra.
                holder.titleView.setText(issues.get(position).year + "年" + getIntent().getStringExtra("title") + "期刊");
            } else {//图片逻辑
                holder.gridView.setAdapter(new MaglistActivity.IssueGridAdapter(issues.get(position).subdata));
                // Grid rows hide the title view and show only the issue grid.
                holder.titleView.setVisibility(View.GONE);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(MaglistActivity.this, SubreadActivity.class);
                        intent.putExtra("name", issues.get(position).subdata.get(i).catname);
                        intent.putExtra("from", "myread");
                        intent.putExtra("magid", issues.get(position).subdata.get(i).catid);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

    }

    class IssueGridAdapter extends BaseAdapter {
        class IssueHolder {
            ShapeableImageView coverView;
            TextView nameView;
        }

        List<KSJqk.Qk> items;

        /**
         * Keeps a reference to the given list; the fresh ArrayList is replaced right away.
         */
        public IssueGridAdapter(List<KSJqk.Qk> data) {
            super();
            items = new ArrayList<>();
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            IssueHolder holder;
            if (convertView == null) {
                holder = new IssueHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_magazine_choice, null);
                holder.coverView = (ShapeableImageView) convertView.findViewById(R.id.magz_choice_cover);
                holder.nameView = (TextView) convertView.findViewById(R.id.magz_choice_name);
                convertView.setTag(holder);
            } else {
                holder = (IssueHolder) convertView.getTag();
            }
            // Loads each cell's cover image from its image field.
            ViewUtils.loadImage(MaglistActivity.this, holder.coverView, items.get(i).image);
            if (StringUtils.isNotBlank(items.get(i).catname)) {
                int len = items.get(i).catname.length();
                String mag_issue_name = items.get(i).catname;
                // Names longer than 5 characters show only from the sixth character on, so a
                // 9-character name shows its last 4. Blank names clear the text.
                if (len > 5) {
                    mag_issue_name = mag_issue_name.substring(5);
                }
                holder.nameView.setText(mag_issue_name);
            } else {
                holder.nameView.setText("");
            }
            return convertView;
        }
    }
}
