/*
 * Shows followed labels as groups of an expandable list, each with its news items as children. The
 * constructor starts one asynchronous request per label. Each reply keeps only the entries of type
 * "news" and stores them by label id, so a group reports no children until its reply arrives.
 * Tapping a child opens the article screen with the item's fields as extras. Tapping a group's
 * container sends a removal request through GroupClickListener, which reads this adapter's context
 * and focuses fields directly.
 */
package ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;

import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.R;

import com.velberex.shangjie.api.KSJFocus;
import com.velberex.shangjie.api.KSJNews_sub;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Each index is a group position. RemoveFocusCallback removes entries from this list, which
     * shifts later positions.
     */
    List<KSJFocus> focuses = new ArrayList<>();
    /**
     * Decides whether every group's child container is shown. Only the value 1 shows it.
     */
    int selectedGroup = 0;
    int pendingGroup = 0;

    /**
     * Filled asynchronously from the label requests and keyed by label_id. A label with no reply
     * yet has no entry.
     */
    Map<String, List<KSJNews_sub>> newsByLabel = new HashMap<>();
    /**
     * Scratch field that each reply overwrites; the list stored per label is the real result.
     */
    List<KSJNews_sub> currentNews;
    public FocusExpandableAdapter(Context context, List<KSJFocus> focuses) {
        this.context = context;
        this.focuses = focuses;

        loadNews();
    }
    /**
     * Sends one request per focus. Replies can arrive in any order, since each is stored under its
     * own captured label_id.
     */
    public void loadNews() {
        for(int i = 0; i < focuses.size(); i++) {
            String label_id = focuses.get(i).label_id;

            ApiClient.getInstance(context).loadFollowNews(label_id, new KsjCallback<List<KSJNews_sub>>() {
                @Override
                protected void handleError(int code, String msg) {

                }

                @Override
                protected void handleData(int code, List<KSJNews_sub> data) {
                    currentNews = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Keeps only entries whose type is exactly "news". A null type throws
                        // here.
                        if (data.get(i).type.equals("news")) {
                            currentNews.add(data.get(i));
                        }
                    }
                    newsByLabel.put(label_id, currentNews);
                }
            });
        }
    }
    public void setSelectedGroup(int group) {
        this.selectedGroup = group;
    }
    /**
     * Returns the whole news list of the group, whatever childPosition is.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return newsByLabel.get(focuses.get(groupPosition).label_id);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Recycles the row through the holder stored as the view's tag. Only views inflated here carry
     * a FocusChildHolder tag.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FocusChildHolder holder;
        if (convertView == null) {
            holder = new FocusChildHolder();
            convertView = LayoutInflater.from(context).inflate(2131558602, null);
            holder.thumbView = convertView.findViewById(2131362461);
            holder.titleView = convertView.findViewById(2131362465);
            holder.timeView = convertView.findViewById(2131362463);
            holder.clickArea = convertView.findViewById(R.id.clickarea);

            convertView.setTag(holder);
        } else {
            holder = (FocusChildHolder) convertView.getTag();
        }

        // Non-null for any child the list asks for, since getChildrenCount reports 0 for a label
        // without news.
        List<KSJNews_sub> news = newsByLabel.get(focuses.get(groupPosition).label_id);


        // Loads the thumbnail only when its URL is not blank. Otherwise the recycled view keeps
        // whatever image it last showed.
        if (StringUtils.isNotBlank(news.get(childPosition).thumb)) {
            ViewUtils.loadImageNoCache(context, holder.thumbView, news.get(childPosition).thumb);
        }
        // Replaced on every bind, so a recycled row opens the item now shown in it.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //建立 Intent
                final Intent intent = new Intent(context, ArticleDetailActivity.class);
                // 传入必要数据数据
                intent.putExtra("key:article:id", news.get(childPosition).id);
                intent.putExtra("is_comment", "1");
                intent.putExtra("key:article:url", news.get(childPosition).url);
                intent.putExtra("key:article:title", news.get(childPosition).title);
                intent.putExtra("key:article:cateid", news.get(childPosition).catid);
                intent.putExtra("shareurl", news.get(childPosition).shareurl);
                intent.putExtra("des", news.get(childPosition).share_content);
                intent.putExtra("sharepic", news.get(childPosition).sharepic);

                //跳转
                context.startActivity(intent);
            }
        });
        holder.titleView.setText(news.get(childPosition).title);
        String label = news.get(childPosition).label;
        // inputtime is whole seconds, so multiplying by 1000 gives milliseconds. For example, "60"
        // becomes 60000 ms. A non-numeric value throws NumberFormatException.
        Long l = Long.parseLong(news.get(childPosition).inputtime);
        Date time = new Date(l * 1000);
        String showTime = ShareUtils.timeAgo(time);
        // A label shorter than two characters, or a missing one, shows only the relative time.
        // Otherwise the label and the time are joined by "  |  ".
        if (label == null || label.length() < 2) {
            holder.timeView.setText(showTime);
        } else {
            holder.timeView.setText(label +"  |  " + showTime);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose news has not arrived, or failed, has no children yet.
        List<KSJNews_sub> news = newsByLabel.get(focuses.get(groupPosition).label_id);
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return focuses.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return focuses.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FocusGroupHolder holder;

        if (convertView == null) {
            holder = new FocusGroupHolder();

            convertView = LayoutInflater.from(context).inflate(2131558554, null);
            holder.childContainer = convertView.findViewById(R.id.child_container);
            holder.headerRow = convertView.findViewById(R.id.childlisttitle);
            holder.indicatorView = convertView.findViewById(R.id.indicator);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.nameView = convertView.findViewById(R.id.flm);
            holder.childList = convertView.findViewById(R.id.chidlist);

            convertView.setTag(holder);
        } else {
            holder = (FocusGroupHolder) convertView.getTag();
        }

        // The visibility comes from the adapter-wide selectedGroup, not from this group's
        // position.
        if (selectedGroup == 1) {
            holder.childContainer.setVisibility(View.VISIBLE);
        }else {
            holder.childContainer.setVisibility(View.GONE);
        }

        if (isExpanded) {
            holder.indicatorView.setSelected(true);
        } else {
            holder.indicatorView.setSelected(false);
        }

        holder.nameView.setText(focuses.get(groupPosition).name);

        // A new listener is set on every bind, capturing this group's current position.
        holder.childContainer.setOnClickListener(new GroupClickListener(this, groupPosition));

        return convertView;
    }

    /**
     * Ids are positions, so they stay tied to a group only while the list is not changed.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class FocusGroupHolder {
        LinearLayout childContainer;
        LinearLayout headerRow;
        ImageView indicatorView;
        ImageView iconView;
        TextView nameView;
        ListView childList;
    }

    class FocusChildHolder {
        ShapeableImageView thumbView;
        TextView titleView;
        TextView timeView;
        LinearLayout clickArea;

    }
}
