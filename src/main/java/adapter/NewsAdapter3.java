/*
 * Binds news items of several kinds to title-and-image rows and routes taps by each item's type
 * string. Tapping the cover opens the item itself, and tapping the subtitle, which shows
 * jump_name, opens the list or tab that this kind of item belongs to. Both click handlers compare
 * type against the same set of values (magazine, news, local, special, audio, sound, zhibo, club)
 * and start an activity with extras drawn from the item; a type that matches none of them starts
 * nothing. The adapter keeps the caller's list by reference and reads it at the position captured
 * when the row was bound.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.TitleImageHolder;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.ArticlePayActivity;
import com.velberex.shangjie.v3.activity.HdActivity;
import com.velberex.shangjie.v5.activity.HdListActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.LocalListActivity;
import com.velberex.shangjie.v5.activity.NewsListActivity;
import com.velberex.shangjie.v5.activity.SpecialListActivity;
import com.velberex.shangjie.v5.activity.VideoActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.v5.activity.VideoListActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.clubactivity.LunDetilActivity;

import java.util.List;

public class NewsAdapter3 extends RecyclerView.Adapter {
    /**
     * Read on every bind and on every click by index; the list object is the one the caller passed
     * in.
     */
    List<KSJNews.Newsitem> newsItems;
    Context context;
    public NewsAdapter3(List<KSJNews.Newsitem> items, Context context) {
        this.context = context;
        this.newsItems = items;
    }

    public int getItemCount() {
        return newsItems.size();
    }

    /**
     * Fills the title, subtitle and cover, then installs both click handlers; each handler calls
     * newsItems.get(position) when tapped, not when bound, so it sees whatever item sits at that
     * index at click time.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TitleImageHolder h = (TitleImageHolder)holder;
        h.titleText.setText(newsItems.get(position).title);
        h.subtitleText.setText(newsItems.get(position).jump_name);
        ViewUtils.loadImage(this.context, h.coverImage, newsItems.get(position).thumb);
        // Cover click opens the item itself, depending on its type
        h.coverImage.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // The checks are separate ifs rather than else-if, but one type string can
                        // equal only one of the values, so a tap starts at most one activity.
                        // Magazine items go to the paid article screen with the url under both
                        // key:article:url and url, plus magid and is_pay under magid and ispay.
                        if(newsItems.get(position).type.equals("magazine"))
                        {
                            Intent intent = new Intent(context, ArticlePayActivity.class);
                            intent.putExtra("key:article:url", newsItems.get(position).url);
                            intent.putExtra("magid",newsItems.get(position).magid);
                            intent.putExtra("ispay",newsItems.get(position).is_pay);
                            intent.putExtra("url",newsItems.get(position).url);
                            context.startActivity(intent);
                        }
                        // news and local share one branch that opens the article detail screen
                        // with the url under both keys and is_comment "1"; the special branch
                        // below is identical except for is_comment "0".
                        if(newsItems.get(position).type.equals("news")||newsItems.get(position).type.equals("local"))
                        {
                            Intent intent = new Intent(context, ArticleDetailActivity.class);
                            intent.putExtra("key:article:url",  newsItems.get(position).url);
                            intent.putExtra("is_comment", "1");
                            intent.putExtra("url",newsItems.get(position).url);
                            context.startActivity(intent);

                        }
                        if(newsItems.get(position).type.equals("special"))
                        {
                            Intent intent = new Intent(context, ArticleDetailActivity.class);
                            intent.putExtra("key:article:url",  newsItems.get(position).url);
                            intent.putExtra("is_comment", "0");
                            intent.putExtra("url",newsItems.get(position).url);
                            context.startActivity(intent);
                        }
                        // audio, sound and zhibo each pass only id and catid, to
                        // VideoActivity_v52, ListenActivity_v5 and VideoActivity_v5 respectively.
                        if(newsItems.get(position).type.equals("audio"))
                        {
                            Intent intent = new Intent(context, VideoActivity_v52.class);
                            intent.putExtra("id", newsItems.get(position).id);
                            intent.putExtra("catid", newsItems.get(position).catid);
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("sound"))
                        {
                            Intent intent = new Intent(context, ListenActivity_v5.class);
                            intent.putExtra("id", newsItems.get(position).id);
                            intent.putExtra("catid",newsItems.get(position).catid);
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("zhibo"))
                        {
                            Intent intent = new Intent(context, VideoActivity_v5.class);
                            intent.putExtra("id", newsItems.get(position).id);
                            intent.putExtra("catid",newsItems.get(position).catid);
                            context.startActivity(intent);
                        }
                        // Club items choose a screen from two flags compared as strings:
                        // image_text "1" with activitystatus "1" opens LunDetilActivity,
                        // image_text "1" with any other status opens HdActivity, and any other
                        // image_text opens LunDetilActivity again. For example, image_text "1"
                        // with activitystatus "2" opens HdActivity.
                        if(newsItems.get(position).type.equals("club"))
                        {
                            // Declared without a value because each of the three branches assigns
                            // it before the shared startActivity call after them.
                            Intent intent;
                            if(newsItems.get(position).image_text.equals("1"))
                            {
                                if(newsItems.get(position).activitystatus.equals("1"))
                                {
                                    // This branch and the outer else branch put the same thirteen
                                    // extras, with share_content sent as des, sharepic as imaurl,
                                    // activitystatus as cbm, inputtime as time and readpoint as
                                    // price.
                                    intent = new Intent(context, LunDetilActivity.class);
                                    intent.putExtra("title", newsItems.get(position).title);
                                    intent.putExtra("is_apply",newsItems.get(position).is_apply);
                                    intent.putExtra("des", newsItems.get(position).share_content);
                                    intent.putExtra("showbotton", newsItems.get(position).show_button);
                                    intent.putExtra("url",  newsItems.get(position).url);
                                    intent.putExtra("shareurl", newsItems.get(position).shareurl);
                                    intent.putExtra("imaurl",  newsItems.get(position).sharepic);
                                    intent.putExtra("cbm",newsItems.get(position).activitystatus);
                                    intent.putExtra("catid",  newsItems.get(position).catid);
                                    intent.putExtra("id",  newsItems.get(position).id);
                                    intent.putExtra("time",  newsItems.get(position).inputtime);
                                    intent.putExtra("price",  newsItems.get(position).readpoint);
                                    intent.putExtra("invite_url",  newsItems.get(position).invite_url);
                                }
                                else
                                {
                                    // HdActivity takes different keys from LunDetilActivity: des
                                    // carries description rather than share_content, share_content
                                    // moves to sharecontent, sharepic keeps its own name,
                                    // activitystatus goes under state, and thumb and video are
                                    // added.
                                    intent = new Intent(context, HdActivity.class);
                                    intent.putExtra("title",  newsItems.get(position).title);
                                    intent.putExtra("thumb",  newsItems.get(position).thumb);
                                    intent.putExtra("is_apply",newsItems.get(position).is_apply);
                                    intent.putExtra("des",  newsItems.get(position).description);
                                    intent.putExtra("url",  newsItems.get(position).url);
                                    intent.putExtra("sharecontent",  newsItems.get(position).share_content);
                                    intent.putExtra("shareurl",  newsItems.get(position).shareurl);
                                    intent.putExtra("sharepic",  newsItems.get(position).sharepic);
                                    intent.putExtra("state",  newsItems.get(position).activitystatus);
                                    intent.putExtra("catid",  newsItems.get(position).catid);
                                    intent.putExtra("id",  newsItems.get(position).id);
                                    intent.putExtra("video",  newsItems.get(position).video);
                                }
                            }
                            else
                            {
                                intent = new Intent(context, LunDetilActivity.class);
                                intent.putExtra("title",  newsItems.get(position).title);
                                intent.putExtra("is_apply", newsItems.get(position).is_apply);
                                intent.putExtra("des",  newsItems.get(position).share_content);
                                intent.putExtra("showbotton",  newsItems.get(position).show_button);
                                intent.putExtra("url",  newsItems.get(position).url);
                                intent.putExtra("shareurl",  newsItems.get(position).shareurl);
                                intent.putExtra("imaurl",  newsItems.get(position).sharepic);
                                intent.putExtra("cbm", newsItems.get(position).activitystatus);
                                intent.putExtra("catid",  newsItems.get(position).catid);
                                intent.putExtra("id",  newsItems.get(position).id);
                                intent.putExtra("time",  newsItems.get(position).inputtime);
                                intent.putExtra("price",  newsItems.get(position).readpoint);
                                intent.putExtra("invite_url",  newsItems.get(position).invite_url);
                            }
                            context.startActivity(intent);
                        }
                    }
                });
        // Subtitle click opens the list the item belongs to
        h.subtitleText.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Magazine and zhibo items both open the FragmentTab screen and select tab
                        // position 3 or 4 through custom_url_tab_pos; the other types open a
                        // dedicated list activity.
                        if(newsItems.get(position).type.equals("magazine"))
                        {
                            Intent intent = new Intent(context, FragmentTab.class);
                            intent.putExtra("custom_url_tab_pos", 3);
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("news"))
                        {
                            // news and local both pass catdir as slug, but the category name goes
                            // under title here and under catname for the local list, which also
                            // gets from set to infor.
                            Intent intent = new Intent(context, NewsListActivity.class);
                            intent.putExtra("slug", newsItems.get(position).catdir);
                            intent.putExtra("title",  newsItems.get(position).catname );
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("local"))
                        {
                            Intent intent = new Intent(context, LocalListActivity.class);
                            intent.putExtra("slug",  newsItems.get(position).catdir);
                            intent.putExtra("from", "infor");
                            intent.putExtra("catname",  newsItems.get(position).catname);
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("special"))
                        {
                            // The special list and the club list at the end are started with no
                            // extras, so they open the same way whichever item was tapped.
                            Intent intent = new Intent(context, SpecialListActivity.class);
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("audio"))
                        {
                            // audio and sound open the same video list with the same fixed title
                            // and an empty level, so the two branches behave identically.
                            Intent intent = new Intent(context, VideoListActivity.class);
                            intent.putExtra("title", "视频");
                            intent.putExtra("level", "");
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("sound"))
                        {

                            Intent intent = new Intent(context, VideoListActivity.class);
                            intent.putExtra("title", "视频");
                            intent.putExtra("level","");
                            context.startActivity(intent);

                        }
                        if(newsItems.get(position).type.equals("zhibo"))
                        {
                            Intent intent = new Intent(context, FragmentTab.class);
                            intent.putExtra("custom_url_tab_pos",4);
                            context.startActivity(intent);
                        }
                        if(newsItems.get(position).type.equals("club"))
                        {
                            Intent intent = new Intent(context, HdListActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and one holder type; getItemViewType is not overridden in this
        // adapter, so viewType is not consulted here.
        View v = LayoutInflater.from(this.context).inflate(R.layout.home_tag_title_image, parent, false);
        return new TitleImageHolder(v);
    }
}
