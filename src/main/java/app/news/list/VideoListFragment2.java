/*
 * Shows the favourite videos and audio for the tab index passed as "position" in a paged
 * pull-to-refresh list, with a delete-selection mode whose choices are sent out as broadcasts.
 * onViewCreated adds a footer, loads page 1 through loadFavoriteVideos and registers
 * pull-to-refresh (reloadFirstPage plus a "refresh" broadcast), last-item paging, and item clicks
 * that open a listen or video screen. The inner VideoAdapter binds rows straight from the shared
 * videos list. selectAllForDelete and clearDeleteMarks set or clear each row's delete flag, which
 * shows its checkbox area; tapping that area flips isdelete and broadcasts "add" or "desc" with
 * the item's favorite_id.
 */
package app.news.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJVideo;
import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshBase;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoListFragment2 extends BaseFragment {


    PullToRefreshListView listView;
    VideoAdapter adapter;
    /**
     * Page-1 loads replace this list wholesale and later pages append to it; the adapter reads
     * this field directly, so each change is followed by a new adapter or notifyDataSetChanged.
     */
    List<Video> videos = new ArrayList<>();

    Context context;

    /**
     * Tab index from the arguments, sent with every loadFavoriteVideos request; onItemClick's
     * parameter of the same name hides it there.
     */
    int position;

    int page = 1;
    boolean hasMore = false;
    /**
     * hasMore and loadingMore together gate onLastItemVisible: loadingMore is set before each
     * extra-page request and cleared in both callbacks, so at most one such request is pending.
     */
    boolean loadingMore = false;

    private View loadMoreView;
    private View footerView;
    private TextView loadMoreText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_video, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        // Everything below, including finding listView, runs only when arguments exist;
        // newInstance always sets them.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
            loadMoreView = footerView.findViewById(R.id.load_more_layout);
            loadMoreText = footerView.findViewById(R.id.load_more_title);
            listView = view.findViewById(R.id.category_list);
            footerView.setOnClickListener(null);
            // The footer is attached before the first setAdapter call, which happens in the load
            // callback.
            listView.getRefreshableView().addFooterView(footerView);

            // 加载初始数据
            ApiClient.getInstance(context).loadFavoriteVideos(1, position, new KsjCallback<KSJVideo>() {
                @Override
                protected void handleError(int code, String errorMessage) {
                    // A failed first load sets no adapter, so the list stays empty and paging
                    // stays off.
                    hasMore = false;
                }

                @Override
                protected void handleData(int code, KSJVideo video) {
                    if (video != null) {
                        // A null content list becomes an empty one, so the size checks below never
                        // see null.
                        videos = video.content != null ? video.content : new ArrayList<Video>();
                        adapter = new VideoAdapter();
                        listView.setAdapter(adapter);
                        // Example: 10 items on page 1 show the load-more footer and allow paging,
                        // while 9 hide it; reloadFirstPage uses 5 instead of 10.
                        if (videos.size() >= 10) {
                            hasMore = true;
                            loadMoreView.setVisibility(View.VISIBLE);
                            loadMoreText.setText(R.string.load_more_text);
                        } else {
                            hasMore = false;
                            loadMoreView.setVisibility(View.GONE);
                            loadMoreText.setText(R.string.load_more_nodata_text);
                        }
                    } else {
                        hasMore = false;
                    }
                }
            });

            // 设置下拉刷新
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // 重新加载第一页
                    reloadFirstPage();

                    // 通知上层刷新列表
                    Intent intent = new Intent();
                    // The same broadcast action carries "refresh", "add" and "desc", told apart by
                    // the "action" extra; this one is sent as soon as the reload starts, not when
                    // it ends.
                    intent.setAction("com.velberex.shangjie.favdelete");
                    intent.putExtra("action", "refresh");
                    context.sendBroadcast(intent);
                }
            });
            // 加载更多数据
            listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    if (hasMore && !loadingMore) {
                        // page is advanced before the request and not rolled back on failure;
                        // reloadFirstPage sets it back to 1.
                        page += 1;
                        loadingMore = true;
                        ApiClient.getInstance(context).loadFavoriteVideos(page, position, new KsjCallback<KSJVideo>() {
                            @Override
                            protected void handleError(int code, String errorMessage) {
                                loadingMore = false;
                                // A failed page stops paging until a page-1 load sets hasMore
                                // again.
                                hasMore = false;
                            }

                            @Override
                            protected void handleData(int code, KSJVideo video) {
                                loadingMore = false;
                                if (video != null) {
                                    for (int i = 0; i < video.content.size(); i++) {
                                        videos.add(video.content.get(i));
                                    }
                                    // If any row already has delete set, selection mode is on, so
                                    // selectAllForDelete also marks the newly appended rows and
                                    // they show their checkbox area too.
                                    boolean isSet = false;
                                    for (int i = 0; i < videos.size(); i++) {
                                        if (videos.get(i).delete == 1) {
                                            // 全选状态
                                            isSet = true;
                                            break;
                                        }
                                    }
                                    if (isSet) {
                                        selectAllForDelete();
                                    }

                                    // Any non-empty page keeps paging on; only an empty page or a
                                    // null response stops it. Example: page 3 with 2 items still
                                    // lets the next scroll ask for page 4.
                                    if (video.content.size() > 0) {
                                        hasMore = true;
                                        loadMoreView.setVisibility(View.VISIBLE);
                                        loadMoreText.setText(R.string.load_more_text);
                                    } else {
                                        hasMore = false;
                                        loadMoreView.setVisibility(View.GONE);
                                        loadMoreText.setText(R.string.load_more_nodata_text);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    hasMore = false;
                                    loadMoreView.setVisibility(View.GONE);
                                    loadMoreText.setText(R.string.load_more_nodata_text);
                                }
                            }
                        });
                    }
                }
            });
            // 设置点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent;
                    // The clicked position is shifted by one against videos, treating row 0 of the
                    // refreshable list as a header. Type "sound" opens the listen screen and any
                    // other type the video screen, both with id and catid.
                    if (videos.get(position - 1).type.equals("sound")) { // 音频
                        intent = new Intent(getActivity(), ListenActivity_v5.class);
                        intent.putExtra("catid", videos.get(position - 1).catid);
                        intent.putExtra("id", videos.get(position - 1).id);
                    } else { // 视频
                        intent = new Intent(getActivity(), VideoActivity_v52.class);
                        intent.putExtra("id", videos.get(position - 1).id);
                        intent.putExtra("catid", videos.get(position - 1).catid);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Only position is stored; onViewCreated reads it back with getInt.
     */
    public static VideoListFragment2 newInstance(Context context, int position) {
        VideoListFragment2 fragment2 = new VideoListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment2.setArguments(bundle);

        return fragment2;
    }

    /**
     * Clears delete on every row, hiding all checkbox areas; isdelete choices are left unchanged.
     */
    public void clearDeleteMarks() {
        for (int i=0;i<videos.size();i++) {
            videos.get(i).delete = 0;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads the outer videos field on every call, so it always shows the list that field currently
     * refers to.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder clickHolder;
            // Rows are recycled: a new view caches its children in a ViewHolder tag, and a reused
            // view takes the holder back from that tag.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.favorite_video_item, null);
                holder.checkBox = convertView.findViewById(R.id.check_box);
                holder.titleView = convertView.findViewById(R.id.txt_title);
                holder.thumbView = convertView.findViewById(R.id.img_view);
                holder.dateView = convertView.findViewById(R.id.txt_time_and_views);
                holder.deleteLayout = convertView.findViewById(R.id.delete_ll);
                holder.typeIcon = convertView.findViewById(R.id.iv_type);
                holder.statusIcon = convertView.findViewById(R.id.iv_status);
                convertView.setTag(holder);

                clickHolder = holder;
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();

                clickHolder = holder;
            }
            clickHolder.titleView.setText(videos.get(position).title);
            String views = videos.get(position).views + "人观看";
            // inputtime is parsed as seconds and multiplied by 1000 for Date, so 60 becomes 60000
            // ms; a non-numeric value makes Long.parseLong throw NumberFormatException.
            Long timeStamp = Long.parseLong(videos.get(position).inputtime);
            Date date = new Date(timeStamp * 1000);
            String timeAgo = ShareUtils.timeAgo(date);
            if (StringUtils.isNotBlank(views)) {
                clickHolder.dateView.setText(timeAgo + "  |  " + views);
            } else {
                clickHolder.dateView.setText(timeAgo);
            }

            ViewUtils.loadImage(context, clickHolder.thumbView, videos.get(position).thumb);

            // Type "audio" picks the audio icons; every other type gets the video icons.
            if (videos.get(position).type.equals("audio")) { // 音频
                clickHolder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.list_type_audio_icon));
                clickHolder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.list_audio_icon));
            } else { // 视频
                clickHolder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.list_type_video_icon));
                clickHolder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.list_video_icon));
            }

            // delete decides whether the checkbox area is shown, and isdelete whether its checkbox
            // is drawn as selected.
            if (videos.get(position).delete == 0) {
                clickHolder.deleteLayout.setVisibility(View.GONE);
            } else {
                clickHolder.deleteLayout.setVisibility(View.VISIBLE);
            }

            if (videos.get(position).isdelete == 1) {
                clickHolder.checkBox.setSelected(true);
            } else {
                clickHolder.checkBox.setSelected(false);
            }

            // A new listener is set on every bind, capturing this row's position and holder, so a
            // recycled view always acts on the item it now shows.
            clickHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The checkbox state mirrors isdelete after binding; a tap flips both and
                    // broadcasts "desc" when unselecting or "add" when selecting, with the item's
                    // favorite_id.
                    if (clickHolder.checkBox.isSelected()) {
                        videos.get(position).isdelete = 0;
                        clickHolder.checkBox.setSelected(false);

                        intent = new Intent();
                        intent.setAction("com.velberex.shangjie.favdelete");
                        intent.putExtra("action", "desc");
                    } else {
                        videos.get(position).isdelete = 1;
                        clickHolder.checkBox.setSelected(true);

                        intent = new Intent();
                        intent.setAction("com.velberex.shangjie.favdelete");
                        intent.putExtra("action", "add");
                    }

                    intent.putExtra("id", videos.get(position).favorite_id);
                    context.sendBroadcast(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView typeIcon;
            ImageView statusIcon;
            TextView titleView;
            TextView dateView;

            LinearLayout deleteLayout;
            ImageView checkBox;

            ShapeableImageView thumbView;
        }
    }

    /**
     * Replaces the list and adapter with page 1. Both callbacks call listView.onRefreshComplete(), so every
     * outcome of a pull reaches it.
     */
    public void reloadFirstPage() {
        // Resetting page here makes the next load-more ask for page 2.
        page = 1;
        ApiClient.getInstance(context).loadFavoriteVideos(page, position, new KsjCallback<KSJVideo>() {
            @Override
            protected void handleError(int code, String errorMessage) {
                listView.onRefreshComplete();
                hasMore = false;
            }

            @Override
            protected void handleData(int code, KSJVideo video) {
                if (video != null) {
                    videos = video.content != null ? video.content : new ArrayList<Video>();
                    adapter = new VideoAdapter();
                    listView.setAdapter(adapter);
                    // Example: 5 items on a refreshed page 1 keep paging on, while 4 turn it off
                    // and hide the footer; the first load in onViewCreated needs 10.
                    if (videos.size() >= 5) {
                        hasMore = true;
                        loadMoreView.setVisibility(View.VISIBLE);
                        loadMoreText.setText(R.string.load_more_text);
                    } else {
                        hasMore = false;
                        loadMoreView.setVisibility(View.GONE);
                        loadMoreText.setText(R.string.load_more_nodata_text);
                    }
                } else {
                    hasMore = false;
                }
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Sets delete on every row so each shows its checkbox area; isdelete is not changed, so no row
     * is chosen yet. The load-more path calls this again to extend the mode to newly appended
     * rows.
     */
    public void selectAllForDelete() {
        for (int i=0;i<videos.size();i++) {
            videos.get(i).delete = 1;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
