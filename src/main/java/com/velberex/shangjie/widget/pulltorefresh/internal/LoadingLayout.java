/*
 * Builds a centered horizontal row in code: an icon hidden until a drawable is set, then a column
 * with the main label and a hidden last-updated line. The pull view calls pullToRefresh,
 * releaseToRefresh and refreshing, each of which puts one of three stored texts into the label.
 * The ILoadingLayout setters replace those texts or set the icon, typeface and last-updated line.
 */
package com.velberex.shangjie.widget.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.widget.pulltorefresh.ILoadingLayout;

/**
 * The header shown above a pulled list: an optional icon, a label that follows the pull and an
 * optional "last updated" line.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final ImageView icon;
    private final TextView label;
    private final TextView lastUpdatedLabel;
    /**
     * The setters below only store new text; the label changes at the next pullToRefresh,
     * releaseToRefresh or refreshing call.
     */
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private CharSequence refreshingLabel = "正在刷新...";

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setVisibility(GONE);
        addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        label = new TextView(context);
        lastUpdatedLabel = new TextView(context);
        lastUpdatedLabel.setVisibility(GONE);
        texts.addView(label);
        texts.addView(lastUpdatedLabel);
        addView(texts);
        // Sets the label at once so the header never shows blank.
        pullToRefresh();
    }

    public void pullToRefresh() {
        label.setText(pullLabel);
    }

    public void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    public void refreshing() {
        label.setText(refreshingLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
        lastUpdatedLabel.setTypeface(tf);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        // A null drawable hides the icon so it takes no room.
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdatedLabel.setText(text);
        // Null or empty text hides the line.
        lastUpdatedLabel.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
