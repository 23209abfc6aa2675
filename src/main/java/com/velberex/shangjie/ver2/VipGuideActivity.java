/*
 * Shows a guide screen with a black title and a custom back icon, and an image that starts
 * UpVip7Activity when tapped.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;

public class VipGuideActivity extends BaseActivity {
    private ImageView join;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipguide);
        setTitle("VIP用户");
        // mTitle and mLeftBtn are inherited from BaseActivity and restyled here after the title is
        // set.
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mLeftBtn.setImageResource(R.drawable.bback2x);

        join= (ImageView) findViewById(R.id.vipguaide_join);
        // Each tap builds an intent with no extras and starts UpVip7Activity.
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VipGuideActivity.this,UpVip7Activity.class);
                startActivity(intent);
            }
        });
    }
}
