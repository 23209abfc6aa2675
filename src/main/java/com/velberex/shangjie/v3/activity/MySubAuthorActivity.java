/*
 * Lists the authors the user subscribes to and lets each row be swiped open to unsubscribe.
 * onCreate requests the subscription list once. When that list is non-empty it becomes both the
 * activity's authors field and the adapter's backing list, so both refer to the same object.
 * Tapping a row opens that author's article screen. The swipe menu's single delete item calls
 * unsubscribeAuthor and, on success, removes the entry from the shared list and refreshes the
 * adapter.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.DateFormats;
import app.util.ViewUtils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJMysub;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

public class MySubAuthorActivity extends BaseActivity {

    SwipeMenuListView listView;
    /**
     * This list starts empty and is replaced, not filled, by the server list. Row clicks and swipe
     * actions index into it by position.
     */
    List<KSJMysub> authors = new ArrayList<>();
    SubAuthorAdapter adapter;
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfriends);

        setTitle("我订阅的作者");
        this.listView = (SwipeMenuListView) findViewById(R.id.lv);

            // Errors are ignored, and an empty result leaves the list without an adapter, so the
            // list stays empty in both cases.
            ApiClient.getInstance(MySubAuthorActivity.this).loadSubscriptions(new KsjCallback<List<KSJMysub>>() {
                @Override
                protected void handleError(int errorCode, String msg) {

                }

                @Override
                protected void handleData(int responseCode, List<KSJMysub> data) {
                    if (data != null && data.size() > 0) {
                        // The adapter keeps this same list reference, which is why removing an
                        // entry from authors later changes what the adapter shows.
                        authors = data;
                        adapter = new SubAuthorAdapter(authors);
                        listView.setAdapter(adapter);
                    }
                }
            });


        // Every row gets the same menu with one item, so that item's index is 0 in the menu click
        // handler.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(MySubAuthorActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x3B, 0x30)));
                // set item width
                openItem.setWidth(ViewUtils.dpToPx(MySubAuthorActivity.this, 70.0F));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(17);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };





        listView.setMenuCreator(creator);
        // Row positions index authors directly, and the author id is passed under the "authorid"
        // extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MySubAuthorActivity.this, ArtileSubactivity.class);
                intent.putExtra("authorid", authors.get(position).author_id);
                startActivity(intent);
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The swiped row's entry is looked up here; index 0 is the only item the creator
                // above adds.
                final KSJMysub author = authors.get(position);
                final String authorId = author.author_id;
                switch (index) {
                    case 0:
                        ApiClient.getInstance(MySubAuthorActivity.this).unsubscribeAuthor(authorId, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int responseCode, String msg) {
                                showTextToast(msg);
                            }

                            @Override
                            protected void onSuccess(int responseCode, KSJ data) {
                                // The row is removed only after the server confirms, by the
                                // entry captured at swipe time. On failure the server message
                                // is shown and the list is unchanged.
                                authors.remove(author);
                                // This call is needed because the adapter reads the same list;
                                // without it the adapter is not told that its count has changed.
                                adapter.notifyDataSetChanged();
                            }
                        });
                        break;
                }
            }
        });



    }

    /**
     * The adapter keeps the list it is given instead of copying it; the empty ArrayList
     * initializer is always replaced by the constructor. Changes made through the activity's
     * authors field therefore show up after notifyDataSetChanged.
     */
    class SubAuthorAdapter extends BaseAdapter {
        List<KSJMysub> authors = new ArrayList<>();

        public SubAuthorAdapter(List<KSJMysub> authors) {
            this.authors = authors;
        }

        @Override
        public int getCount() {
            return authors.size();
        }

        @Override
        public Object getItem(int position) {
            return authors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubAuthorViewHolder holder;
            // A recycled row and its holder are reused when one is passed in; the layout is
            // inflated and the four views are looked up only for new rows.
            if (convertView == null) {
                holder = new SubAuthorViewHolder();
                convertView = LayoutInflater.from(MySubAuthorActivity.this).inflate(R.layout.lvi_my_subauthor, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.author_name);
                holder.updateTimeView = (TextView) convertView.findViewById(R.id.last_update_time);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.desc);
                holder.thumbView = (ShapeableImageView) convertView.findViewById(R.id.thumb);
                convertView.setTag(holder);
            } else {
                holder = (SubAuthorViewHolder) convertView.getTag();
            }

            holder.nameView.setText(authors.get(position).name);
            holder.descriptionView.setText(authors.get(position).description);
            // Appending "000" multiplies lastupdate by 1000 as text before formatting, so "12"
            // becomes "12000".
            holder.updateTimeView.setText(DateFormats.formatDate(authors.get(position).lastupdate + "000"));
            ViewUtils.loadImage(MySubAuthorActivity.this, holder.thumbView, authors.get(position).thumb);
            return convertView;
        }

        class SubAuthorViewHolder {
            TextView nameView;
            TextView updateTimeView;
            TextView descriptionView;
            ShapeableImageView thumbView;
        }
    }
}
