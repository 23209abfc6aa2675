/*
 * Displays one message in full: the title, time and content extras from the launching intent fill
 * three text views, and the title also becomes the screen title.
 */
package com.velberex.shangjie.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velberex.shangjie.R;

public class MessageDetalActivity extends BaseActivity {



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagedetal);
        Intent iIntent = getIntent();
        TextView title = (TextView) findViewById(R.id.title);
        TextView time = (TextView) findViewById(R.id.time);
        TextView content = (TextView) findViewById(R.id.conter);
        // These extra keys match the ones MessageActivity puts on the intent.
        time.setText(iIntent.getStringExtra("time"));
        title.setText(iIntent.getStringExtra("title"));
        content.setText(iIntent.getStringExtra("content"));
        setTitle(iIntent.getStringExtra("title"));
    }



}
