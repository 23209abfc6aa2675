/*
 * Shows a list of projects, optionally preceded by one banner row that pages through project
 * images. When bannerProjects is non-null and non-empty, position 0 has view type 2 (the banner)
 * and every later position has type 1 and maps to projects.get(position-1); otherwise every
 * position is type 1 and maps directly. Project images and banner pages are sized to the screen
 * width minus 20dp at a 16:9 ratio, and tapping either opens the project detail screen, except
 * banner links starting with open:/, which go to AppUtils.handleViewTrigger. The banner's title
 * text and indicator dots are redrawn by updateIndicators on bind and on each page change.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.home.holder.BannerViewHolder;
import app.home.holder.ImageTextViewHolder;
import app.news.banner.BannerPagerAdapter2;
import com.google.android.material.shape.ShapeAppearanceModel;
import app.util.AppUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJProject;
import com.velberex.shangjie.ui.ArticleDetailActivity_project;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter {
    List<KSJProject.Project> projects;
    List<KSJProject.Project> bannerProjects;
    Context context;
    /**
     * Captured once from the display metrics in the constructor and reused for every width and
     * height calculation.
     */
    int screenWidth;
    public ProjectAdapter(List<KSJProject.Project> projects, List<KSJProject.Project> bannerProjects, Context context) {
        this.context = context;
        this.projects = projects;
        this.bannerProjects=bannerProjects;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * position here is already an index into projects, not an adapter position; onBindViewHolder
     * removes the banner offset before calling.
     */
    public void bindProjectHolder(ImageTextViewHolder holder, final int position){
        holder.titleView.setText(this.projects.get(position).name);
        holder.summaryView.setText("行业:"+this.projects.get(position).industry+"    |    投资金额:"+this.projects.get(position).money+"    |    "+this.projects.get(position).company_store+"人申请");
        // If 20dp converts to 60px on a 1080px-wide screen, width is 1020 and the height 1020*9/16
        // truncates to 573 by integer division.
        final int width = screenWidth - ViewUtils.dpToPx(context, 20.0F);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(width, width * 9 / 16);
        pp.setMargins(ViewUtils.dpToPx(context,10.0F),ViewUtils.dpToPx(context,10.0F),ViewUtils.dpToPx(context,10.0F),ViewUtils.dpToPx(context,10.0F));
        holder.imageView.setLayoutParams(pp);
        ViewUtils.loadImage(this.context, holder.imageView, this.projects.get(position).thumb);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ArticleDetailActivity_project.class);
                intent.putExtra("id",projects.get(position).id);
                intent.putExtra("url",projects.get(position).url);
                intent.putExtra("title",projects.get(position).name);
                intent.putExtra("shareurl",projects.get(position).shareurl);
                intent.putExtra("des",projects.get(position).share_content);
                intent.putExtra("sharepic",projects.get(position).sharepic);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Runs on every bind of the banner row: sizes the pager, gives it a new BannerPagerAdapter2
     * built from bannerProjects, and draws the indicators for its current page.
     */
    public void bindBannerHolder(BannerViewHolder holder){
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels passed to setMargins without dp conversion; the same params
        // object is reused for every indicator dot.
        childParams.setMargins(8, 0, 8, 0);
        List<String> titles = new ArrayList<>();
        titles.clear();
        // Only projects with a non-blank thumb get a title, the same filter createBannerImages
        // applies, so titles.get(i) belongs to page i; if every banner item lacks a thumb there
        // are no titles and no pages.
        for(int i=0;i<bannerProjects.size();i++){
            if(StringUtils.isNotBlank(bannerProjects.get(i).thumb)) {
                titles.add(bannerProjects.get(i).name);
            }
        }
        final int width = screenWidth - ViewUtils.dpToPx(context, 20.0F);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, width * 9 / 16);
        fp.setMargins(ViewUtils.dpToPx(context,10.0F),0,ViewUtils.dpToPx(context,10.0F),0);
        holder.pager.setLayoutParams(fp);
        BannerPagerAdapter2 adapter = new BannerPagerAdapter2(createBannerImages(bannerProjects));
        holder.pager.setAdapter(adapter);
        updateIndicators(titles.size(), holder.pager.getCurrentItem(),holder,titles,childParams);
        // Cleared first because a recycled banner holder would otherwise keep the listener from
        // its previous bind, and every rebind would add one more.
        holder.pager.clearOnPageChangeListeners();
        holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Recomputes the title and dots from the page the pager now reports as current.
                updateIndicators(titles.size(), holder.pager.getCurrentItem(),holder,titles,childParams);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one image view per project with a non-blank thumb, so the result can be shorter than
     * datas and its indices follow the filtered order.
     */
    public List<ShapeableImageView> createBannerImages(List<KSJProject.Project> datas){
        List<ShapeableImageView> imageViews = new ArrayList<>();
        for(int i=0;i<datas.size();i++){
            if(StringUtils.isNotBlank(datas.get(i).thumb)) {
                ShapeableImageView shapeableImageView = new ShapeableImageView(context);
                int width = screenWidth - ViewUtils.dpToPx(context, 20.0F);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width * 9 / 16);
                shapeableImageView.setLayoutParams(layoutParams);
                String imageUrl = datas.get(i).thumb;
                // Copied into an effectively final local so the click listener can capture the
                // index into datas, which differs from the page index when earlier items were
                // skipped.
                int finalI = i;
                shapeableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Rounds all four corners with a 4dp radius; 0 selects the rounded corner family.
                shapeableImageView.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(0,ViewUtils.dpToPx(context,4.0F)).build());
                ViewUtils.loadImage(this.context, shapeableImageView, imageUrl);
                shapeableImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url=datas.get(finalI).url;
                        // "open:/" links are handled by the app's own router
                        if(url.startsWith("open:/")){
                            AppUtils.handleViewTrigger(context,url);
                        }else {
                            Intent intent = new Intent(context, ArticleDetailActivity_project.class);
                            intent.putExtra("id", datas.get(finalI).id);
                            intent.putExtra("url", url);
                            intent.putExtra("title", datas.get(finalI).name);
                            intent.putExtra("shareurl", datas.get(finalI).shareurl);
                            intent.putExtra("des", datas.get(finalI).share_content);
                            intent.putExtra("sharepic", datas.get(finalI).sharepic);
                            context.startActivity(intent);
                        }
                    }
                });
                imageViews.add(shapeableImageView);
            }
        }
        return imageViews;
    }

    // Shows the current banner title and redraws the page indicator dots
    public void updateIndicators(int len, int pos, RecyclerView.ViewHolder holder, List<String> titles,  LinearLayout.LayoutParams childParams) {
        // len 0 means there are no titled pages, so the title and dots are left untouched.
        if (len == 0) {
            return;
        }
        // Wraps pos into range, so len 3 and pos 4 gives 1; with a single page pos is forced to 0.
        if (len != 1) {
            pos = pos % len;
        }
        if (len == 1) {
            pos = 0;
        }
        if (titles != null) {
            ((BannerViewHolder) holder).titleView.setText(titles.get(pos));
        } else {
            ((BannerViewHolder) holder).titleView.setText("");
        }
        ((BannerViewHolder) holder).indicatorLayout.removeAllViews();
        // Rebuilds one dot per page from scratch on each call, marking only the dot at pos as
        // active.
        for (int i = 0; i < len; i++) {
            ImageView indicatorImage = new ImageView(context);
            indicatorImage.setLayoutParams(childParams);
            if (i == pos) {
                indicatorImage.setImageResource(R.drawable.circle_active);
            } else {
                indicatorImage.setImageResource(R.drawable.circle_inactive);
            }
            ((BannerViewHolder) holder).indicatorLayout.addView(indicatorImage);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the banner, which exists only at position 0 and only with a non-empty
        // banner list; every other position is a type 1 project row.
        if (bannerProjects != null && bannerProjects.size() > 0 && position == 0) {
            return 2;
        } else {
            return 1;
        }
    }
    @Override
    public int getItemCount() {
        if(bannerProjects !=null && bannerProjects.size()>0){
            // One extra slot for the banner row, so 5 projects with a non-empty banner list give 6
            // items.
            return this.projects.size()+1;
        }else{
            return this.projects.size();
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            bindBannerHolder((BannerViewHolder) holder);
        }
        if (getItemViewType(position) == 1) {
            // Project rows after the banner shift back by one, so adapter position 3 reads
            // projects.get(2).
            if(bannerProjects !=null && bannerProjects.size()>0){
                bindProjectHolder((ImageTextViewHolder) holder, position-1);
            }else {
                bindProjectHolder((ImageTextViewHolder) holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces types 1 and 2, and each of them gets its own layout and
        // holder.
        if (viewType == 2) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.view_activity_tv, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.item_image_text2_project, parent, false);
            return new ImageTextViewHolder(v);
        }
        return null;
    }
}
