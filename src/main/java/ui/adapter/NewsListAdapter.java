/*
 * Shows content items in a list. Each row has a title, a text line, a relative time and up to
 * three thumbnail images taken from the item's tags list. A new row view is inflated on every
 * call, so convertView is never reused. The number of tags decides how many thumbnail views are
 * visible and loaded.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.news.list.ContentItem;

import app.util.ShareUtils;
import app.util.ViewUtils;

import butterknife.R;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    Context context;
    List<ContentItem> items = new ArrayList<>();

    public NewsListAdapter(Context context, List<ContentItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating unconditionally means earlier visibility changes never carry over, at the cost
        // of building a new view per row.
        convertView = LayoutInflater.from(context).inflate(2131558572, null);
        TextView timeView = convertView.findViewById(R.id.time);
        TextView titleView = convertView.findViewById(2131363187);
        TextView summaryView = convertView.findViewById(R.id.summary);
        ShapeableImageView thumb = convertView.findViewById(R.id.thumb);
        ShapeableImageView thumb1 = convertView.findViewById(R.id.thumbone);
        ShapeableImageView thumb2 = convertView.findViewById(R.id.thumbtwo);

        titleView.setText(items.get(position).title);

        // The thumbUrl field is shown as the text of the summary view.
        summaryView.setText(items.get(position).thumbUrl);
        // The summary field is read as seconds and scaled to milliseconds. For example, "90"
        // becomes 90000 ms. A non-numeric value throws NumberFormatException.
        Long l = Long.parseLong(items.get(position).summary);
        Date time = new Date(l * 1000);
        String showTime = ShareUtils.timeAgo(time);
        timeView.setText(showTime);

        // With no tags, the first two thumbnails are hidden here and the third is hidden at the
        // end of the method.
        if (items.get(position).tags == null || items.get(position).tags.size() == 0) {
            thumb.setVisibility(View.GONE);
            thumb1.setVisibility(View.GONE);
        } else if (items.get(position).tags.size() == 1) {

            thumb.setVisibility(View.VISIBLE);
            thumb1.setVisibility(View.GONE);
            thumb2.setVisibility(View.GONE);
            ViewUtils.loadImage(context, thumb, items.get(position).tags.get(0));
            return convertView;
        } else if (items.get(position).tags.size() == 2) {

            ViewUtils.loadImage(context, thumb, items.get(position).tags.get(0));
            ViewUtils.loadImage(context, thumb1, items.get(position).tags.get(1));
            thumb.setVisibility(View.VISIBLE);
            thumb1.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.loadImage(context, thumb, items.get(position).tags.get(0));
            ViewUtils.loadImage(context, thumb1, items.get(position).tags.get(1));
            ViewUtils.loadImage(context, thumb2, items.get(position).tags.get(2));
            thumb.setVisibility(View.VISIBLE);
            thumb1.setVisibility(View.VISIBLE);
            thumb2.setVisibility(View.VISIBLE);
            return convertView;
        }
        thumb2.setVisibility(View.GONE);
        return convertView;
    }
}
