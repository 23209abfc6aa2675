/*
 * Lets the user pick an invoice head and an invoice content, then passes them with the order
 * details on to the goods order screen. The head is personal or company, and company adds a
 * company name and a tax code. Each group acts as a radio group: selectOption clears every image
 * in a group and selects one, and these selected states are the only record of the choice.
 * buildInvoiceBundle and putInvoiceExtras turn those states into the same invoice keys and values.
 * The bundle is written into saved state and read back by restoreInvoice in onCreate.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ver2.GoodsOrderActivity;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

  LinearLayout companyInfo;
  LinearLayout personalRow;
  LinearLayout companyRow;
  LinearLayout noInvoiceRow;
  LinearLayout detailRow;
  LinearLayout bookRow;
  LinearLayout foodRow;
  ImageView personalRadio;
  ImageView companyRadio;
  ImageView noInvoiceRadio;
  ImageView detailRadio;
  ImageView bookRadio;
  ImageView foodRadio;
  TextView maskedMobile;
  EditText companyName;
  EditText taxCode;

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
    setContentView(R.layout.shangjie_invoice);
    setTitle("开发票");
    rightText.setVisibility(View.VISIBLE);
    rightText.setText("确定");
    rightText.setOnClickListener(this);
    initViews();
    // Restore runs only when a saved head is present and not blank; initViews has already set the
    // defaults, and restore then overrides them.
    if(savedInstanceState!=null&& StringUtils.isNotBlank(savedInstanceState.getString("invoice_head"))){
          restoreInvoice(savedInstanceState);
    }
  }

    public void initViews(){
      personalRow = (LinearLayout)findViewById(R.id.personal_row);
      companyRow = (LinearLayout)findViewById(R.id.company_row);
      companyInfo = (LinearLayout)findViewById(R.id.company_info);
      noInvoiceRow = (LinearLayout)findViewById(R.id.no_invoice_row);
      detailRow = (LinearLayout)findViewById(R.id.detail_row);
      bookRow = (LinearLayout)findViewById(R.id.book_row);
      foodRow = (LinearLayout)findViewById(R.id.food_row);
      detailRadio = (ImageView)findViewById(R.id.detail_radio);
      personalRadio = (ImageView)findViewById(R.id.personal_radio);
      companyRadio = (ImageView)findViewById(R.id.company_radio);
      noInvoiceRadio = (ImageView)findViewById(R.id.no_invoice_radio);
      foodRadio = (ImageView)findViewById(R.id.food_radio);
      bookRadio = (ImageView)findViewById(R.id.book_radio);
      companyName = (EditText)findViewById(R.id.company_name);
      taxCode = (EditText)findViewById(R.id.tax_code);
      maskedMobile = (TextView)findViewById(R.id.masked_mobile);
      // Defaults are a personal head with the company fields hidden, and no invoice as the
      // content.
      personalRadio.setSelected(true);
      companyInfo.setVisibility(View.GONE);
      noInvoiceRadio.setSelected(true);
      personalRow.setOnClickListener(this);
      companyRow.setOnClickListener(this);
      noInvoiceRow.setOnClickListener(this);
      bookRow.setOnClickListener(this);
      foodRow.setOnClickListener(this);
      detailRow.setOnClickListener(this);
      // The mobile number is masked by keeping the first three characters and everything from
      // index 7; for example, 12345678901 becomes 123****8901. Numbers shorter than 8 characters
      // are shown unchanged.
      if(isLoggedIn() && StringUtils.isNotBlank(loadSignIn().mobile)){
        String mobile = loadSignIn().mobile;
        if(mobile.length()>=8){
          mobile = mobile.substring(0,3) + "****" + mobile.substring(7,mobile.length());
        }
        maskedMobile.setText(mobile);
      }
    }

  public void restoreInvoice(Bundle savedInstanceState) {
    // Any head other than 个人 is treated as company and restores the saved name and tax code. A
    // content string outside the four known values selects nothing, so the default no-invoice
    // choice stays.
    if(savedInstanceState.getString("invoice_head").equals("个人")){
      selectOption(personalRadio,1);
      companyInfo.setVisibility(View.GONE);
      companyName.setText("");
      taxCode.setText("");

    }else{
      selectOption(companyRadio,1);
      companyInfo.setVisibility(View.VISIBLE);
      companyName.setText(savedInstanceState.getString("invoice_company"));
      taxCode.setText(savedInstanceState.getString("invoice_code"));
    }
    if(savedInstanceState.getString("invoice_content").equals("不开发票")){
      selectOption(noInvoiceRadio,0);
    }
    if(savedInstanceState.getString("invoice_content").equals("明细")){
      selectOption(detailRadio,0);
    }
    if(savedInstanceState.getString("invoice_content").equals("图书期刊")){
      selectOption(bookRadio,0);
    }
    if(savedInstanceState.getString("invoice_content").equals("食品酒水")){
      selectOption(foodRadio,0);
    }
  }

  public Bundle buildInvoiceBundle() {
    Bundle bundle = new Bundle();
    // The content is found by checking the selected states in this order: no invoice, detail,
    // book. If none of those is selected, the result is food and drink.
    String invoiceContent = noInvoiceRadio.isSelected()?"不开发票":(detailRadio.isSelected()?"明细":(bookRadio.isSelected()?"图书期刊":"食品酒水"));
    bundle.putString("invoice_content", invoiceContent);
    bundle.putString("invoice_type", "普通发票");
    String invoiceHead = personalRadio.isSelected()?"个人":"单位";
    // The tax code stays empty for a personal head, so invoice_code is always written, and
    // invoice_company is empty too.
    String taxCode = "";
    if(invoiceHead.equals("个人")){
      bundle.putString("invoice_head", "个人");
      bundle.putString("invoice_company", "");
    }else{
      bundle.putString("invoice_head", "单位");
      bundle.putString("invoice_company", companyName.getText().toString());
      taxCode = this.taxCode.getText().toString();
    }
    bundle.putString("invoice_code", taxCode);
    return bundle;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The choices go into the saved state, so onCreate restores them when the screen is recreated.
    outState.putAll(buildInvoiceBundle());
  }

    // type 1 selects the invoice head, any other value the invoice content
    public void selectOption( ImageView imageView,int type){
      // Only the images of the chosen group are cleared before the given one is selected, so a
      // head change never touches the content choice and vice versa.
      if(type==1){
          personalRadio.setSelected(false);
          companyRadio.setSelected(false);
      }else{
          noInvoiceRadio.setSelected(false);
          detailRadio.setSelected(false);
          bookRadio.setSelected(false);
          foodRadio.setSelected(false);
      }
        imageView.setSelected(true);
    }
  @Override
  public void onClick(View v) {
    // Tapping a row that is already selected does nothing. The company row also shows the name and
    // tax code fields, and the personal row hides them without clearing their text.
    switch (v.getId()) {
      case R.id.personal_row:
        if(!personalRadio.isSelected()){
          selectOption(personalRadio,1);
          companyInfo.setVisibility(View.GONE);
        }
        break;
      case R.id.company_row:
        if(!companyRadio.isSelected()) {
          selectOption(companyRadio,1);
          companyInfo.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.no_invoice_row:
        if(!noInvoiceRadio.isSelected()) {
          selectOption(noInvoiceRadio,0);
        }
        break;
      case R.id.book_row:
        if(!bookRadio.isSelected()) {
          selectOption(bookRadio,0);
        }
        break;
      case R.id.food_row:
        if(!foodRadio.isSelected()) {
          selectOption(foodRadio,0);
        }
        break;
      case R.id.detail_row:
        if(!detailRadio.isSelected()) {
          selectOption(detailRadio,0);
        }
        break;
      case R.id.rightText:
        // The confirm button sends the order details, together with the invoice choice, on to the
        // order screen.
        Intent intent = new Intent(this, GoodsOrderActivity.class);
        putInvoiceExtras(intent);
        onSaveInstanceState(buildInvoiceBundle());
        startActivity(intent);
        break;
    }
  }

  /**
   * Copies the order fields received from the caller unchanged, then adds the invoice fields by
   * the same rules as buildInvoiceBundle.
   */
  public void putInvoiceExtras(Intent intent) {
    intent.putExtra("pic", getIntent().getStringExtra("pic"));
    intent.putExtra("realprice", getIntent().getStringExtra("realprice"));
    intent.putExtra("name", getIntent().getStringExtra("name"));
    intent.putExtra("counts", getIntent().getStringExtra("counts"));
    intent.putExtra("ship_price", getIntent().getStringExtra("ship_price"));
    intent.putExtra("sheng", getIntent().getStringExtra("sheng"));
    intent.putExtra("price", getIntent().getStringExtra("price"));
    intent.putExtra("discount_price", getIntent().getStringExtra("discount_price"));
    intent.putExtra("pid", getIntent().getStringExtra("pid"));
    intent.putExtra("ship_id", getIntent().getStringExtra("ship_id"));
    intent.putExtra("type", getIntent().getStringExtra("type"));
    intent.putExtra("point", getIntent().getStringExtra("point"));
    String invoiceContent = noInvoiceRadio.isSelected()?"不开发票":(detailRadio.isSelected()?"明细":(bookRadio.isSelected()?"图书期刊":"食品酒水"));
    intent.putExtra("invoice_content", invoiceContent);
    intent.putExtra("invoice_type", "普通发票");
    String invoiceHead = personalRadio.isSelected()?"个人":"单位";
    String taxCode = "";
    if(invoiceHead.equals("个人")){
      intent.putExtra("invoice_head", "个人");
      intent.putExtra("invoice_company", "");
    }else{
      intent.putExtra("invoice_head", "单位");
      intent.putExtra("invoice_company", companyName.getText().toString());
      taxCode = this.taxCode.getText().toString();
    }
    intent.putExtra("invoice_code", taxCode);
  }

}
