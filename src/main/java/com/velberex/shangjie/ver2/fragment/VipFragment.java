/*
 * Shows the url string given to the three-argument constructor as text in a TextView of the
 * vip_fragment layout, starting a progress dialog first. Of the stored fields, only url is read
 * here. A fragment made with the no-argument constructor has url null and shows no text.
 */
package com.velberex.shangjie.ver2.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velberex.shangjie.R;

public class VipFragment extends BaseFragment {
    Context c;
    private int i;
    private String url;
    private TextView webView;

    public VipFragment() {
    }

    /**
     * These values live only in fields, not in the arguments bundle, so a fragment recreated
     * through the empty constructor does not have them.
     */
    public VipFragment(int i, Context c, String url) {
        this.i = i;
        this.c = c;
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the given inflater, so the stored context c need not be set
        // before the view is created.
        View v = inflater.inflate(R.layout.vip_fragment, null);
        return v;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (TextView) view.findViewById(R.id.vip_fragment_tx);
        mContext.showProgressDialog();
        webView.setText(url);
    }

}
