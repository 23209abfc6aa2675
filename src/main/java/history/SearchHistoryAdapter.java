/*
 * Binds a list of keyword strings to rows of item_search_history, each with the keyword and a
 * delete cross. The cross leaves the list untouched and only broadcasts its keyword; the list
 * changes when the receiver acts on it.
 */
package history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velberex.shangjie.R;

import java.util.List;

/**
 * Rows of recent search keywords. The cross on a row asks the search screen to forget that
 * keyword: it broadcasts "com.velberex.shangjie.searchadapter" with from=delete and the keyword.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference, so the owner's changes show once notifyDataSetChanged is called.
     */
    private final List<String> keywords;
    private final Context context;

    public SearchHistoryAdapter(List<String> keywords, Context context) {
        this.keywords = keywords;
        this.context = context;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the text and listener are set again for every
        // position, so a reused row never keeps an old keyword.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        final String keyword = keywords.get(position);
        ((TextView) convertView.findViewById(R.id.history_keyword)).setText(keyword);
        // The listener captures this row's keyword at bind time, replacing the one set while the
        // view held another position.
        convertView.findViewById(R.id.history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.velberex.shangjie.searchadapter");
                intent.putExtra("from", "delete");
                intent.putExtra("keyword", keyword);
                context.sendBroadcast(intent);
            }
        });
        return convertView;
    }
}
