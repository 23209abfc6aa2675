/*
 * Lists the user's follows in an expandable list loaded from the server. A header button toggles
 * the list between normal and edit modes, and a back button closes the screen. The adapter exists
 * only after the load succeeds, so every use of it checks for null first.
 */
package com.velberex.shangjie.v3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFocus;
import com.velberex.shangjie.ui.BaseActivity;

import ui.adapter.FocusExpandableAdapter;

import java.util.List;

public class FoucsActivity extends BaseActivity implements View.OnClickListener {

    TextView editButton;
    LinearLayout backLayout;
    ExpandableListView focusListView;
    FocusExpandableAdapter focusAdapter;

    private void initViews() {
        editButton = findViewById(R.id.edit_but);
        backLayout = findViewById(R.id.back_but);
        focusListView = findViewById(R.id.focus_list_view);
        backLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // The label is set to match whatever selected state the button starts with.
        if (editButton.isSelected()) {
            editButton.setText("完成");
        } else {
            editButton.setText("编辑");
        }

        ApiClient.getInstance(this).loadFollowList(new KsjCallback<List<KSJFocus>>() {
            @Override
            protected void handleError(int code, String msg) {
            }

            @Override
            protected void handleData(int code, List<KSJFocus> list) {
                // A new adapter is built on each successful load. Until then the list is empty,
                // and edit toggles change only the button.
                focusAdapter = new FocusExpandableAdapter(FoucsActivity.this, list);
                focusListView.setAdapter(focusAdapter);
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        // No base title bar; the back and edit buttons are found in this screen's own layout.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_but:
                // The button's selected flag holds the mode: selected means edit mode, labelled
                // 完成. The adapter is given group 1 for edit and 0 for normal, then redrawn.
                if (editButton.isSelected()) {
                    editButton.setSelected(false);
                    editButton.setText("编辑");
                    if (focusAdapter != null) focusAdapter.setSelectedGroup(0);
                } else {
                    editButton.setSelected(true);
                    editButton.setText("完成");
                    if (focusAdapter != null) focusAdapter.setSelectedGroup(1);
                }
                if (focusAdapter != null) focusAdapter.notifyDataSetChanged();
                break;
            case R.id.back_but:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus);
        initViews();
    }
}
