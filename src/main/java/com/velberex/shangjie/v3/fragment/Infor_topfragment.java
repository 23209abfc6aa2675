/*
 * Shows one news entry as a card with a title and a 16:9 image, and opens a screen chosen by the
 * entry's type when the card is tapped. newInstance stores the entry in the arguments,
 * onViewCreated reads it back into the news field and fills the views, and onViewClicked later
 * reads that same field. The click handler first checks the url for an open:/ prefix. It then
 * matches type against news, audio, ad and sound, in that order, and any other type does nothing.
 */
package com.velberex.shangjie.v3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.google.android.material.imageview.ShapeableImageView;

public class Infor_topfragment extends BaseFragment{
    @BindView(R.id.item_img)
    ShapeableImageView itemImg;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.cardframe)
    FrameLayout cardframe;

    Unbinder unbinder;
    /**
     * Assigned only in onViewCreated, and only when arguments are present.
     */
    private KSJNews.News news;

    public static Infor_topfragment newInstance(KSJNews.News news) {
        Infor_topfragment infor_topfragment = new Infor_topfragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable under "club"; onViewCreated reads it back with the same key.
        bundle.putSerializable("club", news);
        infor_topfragment.setArguments(bundle);
        return infor_topfragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.item_infor_top, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        if (getArguments() != null) {
            news = (KSJNews.News) getArguments().getSerializable("club");
            title.setText(news.title);
            // Card width is the screen width minus 40dp, image keeps a 16:9 ratio
            int width = getActivity().getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getActivity(), 40.0F);
            // For example, if the screen is 1080px wide and dpToPx returns 120, width is 960 and
            // height is 960 * 9 / 16 = 540; the integer division rounds down.
            int heigth = width * 9 / 16;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, heigth);
            itemImg.setLayoutParams(layoutParams);
            ViewUtils.loadImage(requireContext(), itemImg, news.thumb);
        }

    }

    @OnClick(R.id.cardframe)
    public void onViewClicked(View view) {
        int vid = view.getId();
        if (vid == R.id.cardframe) {
            String url = news.url;
            // A url with this prefix goes to handleViewTrigger and skips every type check below.
            if (url.startsWith("open:/")) {
                AppUtils.handleViewTrigger(getActivity(), url);
                return;
            }
            Intent intent;
            // The news type opens the article screen with the url and a comment flag of "1"; audio
            // opens VideoActivity_v52 by id and catid.
            if (news.type.equals("news")) {
                intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("key:article:url", url);
                intent.putExtra("is_comment", "1");
            } else if (news.type.equals("audio")) {
                intent = new Intent(getActivity(), VideoActivity_v52.class);
                intent.putExtra("id", news.id);
                intent.putExtra("catid", news.catid);
            } else if (news.type.contains("ad")) {
                if (StringUtils.isNotBlank(news.jump_id)) {
                    AppUtils.handleTriggerUrl(getActivity(), news.jump_id);
                    return;
                }
                intent = new Intent(getActivity(), ADActivity.class);
                intent.putExtra("url", news.url);
                intent.putExtra("is_share", news.is_share);
                intent.putExtra("imaurl", "https://api.kanshangjie.com/image/news/logo.png");
                intent.putExtra("key:ad:title",news.title);
                intent.putExtra("from", "ad");
                intent.putExtra("des",news.share_content);
            } else if (news.type.equals("sound")) {
                intent = new Intent(getActivity(), ListenActivity_v5.class);
                intent.putExtra("id", news.id);
                intent.putExtra("catid", news.catid);
            } else {
                // Types that match no branch return without starting an activity.
                return;
            }
            getActivity().startActivity(intent);
        }
    }
}
