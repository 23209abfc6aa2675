/*
 * Shows a task screen: after setting the layout and title, it binds six TextViews through
 * ButterKnife and fills each one with the same HTML-styled count.
 */
package com.velberex.shangjie.ver2;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.LogUtils;

/**
 * 我的任务
 */
public class TaskActivity extends BaseActivity {

    @InjectView(R.id.task1)
    TextView task1;
    @InjectView(R.id.task2)
    TextView task2;
    @InjectView(R.id.task3)
    TextView task3;
    @InjectView(R.id.task4)
    TextView task4;
    @InjectView(R.id.task5)
    TextView task5;
    @InjectView(R.id.task6)
    TextView task6;

    private static final String TAG = LogUtils.makeLogTag("TaskActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver2_task);
        setTitle("我的任务");

        // Injection must come after setContentView because the views are looked up in the content
        // view; injecting earlier would throw for missing views.
        ButterKnife.inject(this);

        // Html.fromHtml turns this into styled text, with the 2 in red followed by a plain /15.
        String str1="<font color='red'>2</font>/15";

        task1.setText(Html.fromHtml(str1));
        task2.setText(Html.fromHtml(str1));
        task3.setText(Html.fromHtml(str1));
        task4.setText(Html.fromHtml(str1));
        task5.setText(Html.fromHtml(str1));
        task6.setText(Html.fromHtml(str1));

    }
}
