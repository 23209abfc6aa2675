/*
 * Shows the details of one invoice as four labelled lines, filled from the number, type, content
 * and head extras of the starting intent.
 */
package com.velberex.shangjie.v3.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;

public class InvoicedeActivity extends BaseActivity {
    TextView number;
    TextView type;
    TextView content;
    TextView head;

    @Override
    protected boolean hasTitleBar() {
      return true;
    }

    @Override
    protected boolean hasFooter() {
      return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.shangjie_invoicedetail);
      setTitle("发票详情");
      number = (TextView)findViewById(R.id.number);
      type = (TextView)findViewById(R.id.type);
      content = (TextView)findViewById(R.id.content);
      head = (TextView)findViewById(R.id.head);
      // Each label is joined to its extra by string concatenation, so a missing extra shows as the
      // word null.
      number.setText("订单号:  " + getIntent().getStringExtra("number"));
      type.setText("发票类型:  " + getIntent().getStringExtra("type"));
      content.setText("发票内容:  " + getIntent().getStringExtra("content"));
      head.setText("发票抬头:  " + getIntent().getStringExtra("head"));
    }

}
