/*
 * Shows a council page as one scrolling list: a header row built from a KSJCouncilInfo, followed
 * by one row per member. Position 0 is always the header, so member data is read at position minus
 * one. The header shows a full-width 16:9 image and a member count with the number coloured. It
 * also has a button that collapses or expands the description. Member rows show a rank icon chosen
 * by keyword. Tapping a member row opens a web page, but only when that member is marked as
 * linked.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.holder.ImageTextHolder;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJCouncilInfo;
import com.velberex.shangjie.api.KSJlshList;
import com.velberex.shangjie.ui.ArticleconnectstoryActivity;

import java.util.List;

public class CouncilAdapter extends  RecyclerView.Adapter{
    Context context;
    List<KSJlshList> items;
    KSJCouncilInfo councilInfo;
    public CouncilAdapter(List<KSJlshList> items,KSJCouncilInfo councilInfo,Context context){
        this.context = context;
        this.items = items;
        this.councilInfo = councilInfo;
    }
    @Override
    public int getItemViewType(int position) {
        // View type 0 marks the header, and onCreateViewHolder uses it to pick the header layout.
        // Every other position is type 1, a member row.
        if(position==0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so the count is at least 1 even when the member list
        // is empty.
        return items.size()+1;
    }

    public void bindHeader(CouncilHeaderHolder holder){
        holder.categoryName.setText(councilInfo.catname);
        holder.description.setText(councilInfo.description);
        holder.title.setText(councilInfo.title);
        ViewUtils.loadImage(context,holder.image,councilInfo.image);
        // The height is 9/16 of the screen width, using integer division. For example, a 1080 px
        // wide screen gives (1080*9)/16 = 607 px.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (width*9)/16);
        holder.image.setLayoutParams(params);
        String ct = "共有 "+councilInfo.count+" 位核心成员";
        // The span covers the first place the count text appears in the sentence. With count "12",
        // ct is "共有 12 位核心成员", so start is 3 and end is 5.
        int start = ct.indexOf(councilInfo.count);
        int end = start + councilInfo.count.length();
        SpannableStringBuilder styled = new SpannableStringBuilder(ct);
        styled.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow)),start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.count.setText(styled);

        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout.LayoutParams p;
                // The button's selected state holds whether the description is expanded.
                // Collapsed, the description is clipped to a fixed 40dp height. Expanded, it uses
                // WRAP_CONTENT. Both states keep the same 10dp side and top margins.
                if(holder.expandButton.isSelected()){
                    holder.expandButton.setSelected(false);
                    holder.expandButton.setText("展开全部");
                    p= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewUtils.dpToPx(context,40));
                    p.setMargins(ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),0);
                }else{
                    holder.expandButton.setSelected(true);
                    p=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),ViewUtils.dpToPx(context,10),0);
                    holder.expandButton.setText("收起全部");
                }
                holder.description.setLayoutParams(p);
            }
        });

    }

    public void bindItem(ImageTextHolder holder, int position){
        //第0项为头部
        int index = position-1;
        holder.subtitleText.setText(items.get(index).description);
        holder.titleText.setText(items.get(index).title);
        ViewUtils.loadImage(context,holder.coverImage,items.get(index).thumb);
        // The icon is made visible before the checks. A recycled row whose icon was hidden for
        // another member would otherwise stay hidden.
        holder.iconImage.setVisibility(View.VISIBLE);
        // Five exact keywords each map to their own rank drawable. A blank keyword, or any other
        // text, hides the icon.
        if(StringUtils.isNotBlank(items.get(index).keywords)){
            if(items.get(index).keywords.equals("理事")){
                holder.iconImage.setImageResource(R.drawable.ic_lishi);
            }else if(items.get(index).keywords.equals("常务理事")){
                holder.iconImage.setImageResource(R.drawable.ic_changli);
            }else if(items.get(index).keywords.equals("副理事长")){
                holder.iconImage.setImageResource(R.drawable.ic_fulishi);
            }else if(items.get(index).keywords.equals("秘书长")){
                holder.iconImage.setImageResource(R.drawable.ic_mishu);
            }else if(items.get(index).keywords.equals("理事长")){
                holder.iconImage.setImageResource(R.drawable.ic_lishizhang);
            }else{
                holder.iconImage.setVisibility(View.GONE);
            }
        }else{
            holder.iconImage.setVisibility(View.GONE);
        }
        // The index is fixed when the row is bound, so the tap acts on that member. Only members
        // whose is_link is "1" open ArticleconnectstoryActivity with their url. Tapping any other
        // member does nothing.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(items.get(index).is_link.equals("1")){
                    Intent intent = new Intent(context, ArticleconnectstoryActivity.class);
                    intent.putExtra("url",items.get(index).url);
                    context.startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(position==0){
            CouncilHeaderHolder ch = (CouncilHeaderHolder)holder;
            bindHeader(ch);
        }else{
            ImageTextHolder it = (ImageTextHolder)holder;
            bindItem(it,position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the header layout and CouncilHeaderHolder, which bindHeader expects. Every
        // other type gets an ImageTextHolder for bindItem.
        if(viewType==0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_council_header, parent, false);
            return new CouncilHeaderHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, parent, false);
            return new ImageTextHolder(view);
        }
    }
}
