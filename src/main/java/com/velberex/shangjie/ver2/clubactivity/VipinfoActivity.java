package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.IdName;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJAllindustry;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.api.KSjAllCity;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v3.activity.CompanySettingActivity;
import com.velberex.shangjie.v3.activity.PayViporderActivity;
import com.velberex.shangjie.ver2.user.InfoEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Membership form for the leaders' club. Text fields open separate edit screens, region and
 * industry use pickers, and submit opens the VIP order payment.
 */
public class VipinfoActivity extends BaseActivity implements View.OnClickListener{


    Button submitButton;
    private List<KSJAllindustry> industries=new ArrayList<KSJAllindustry>();
    TextView nameView;
    TextView officeView;
    TextView regionView;
    TextView referrerView;
    TextView companyView;
    TextView industryView;
    TextView companyInfoView;
    TextView companyIntroView;
    TextView companyServiceView;
    TextView cooperationView;
    picker.OptionsPicker industryPicker;
    picker.OptionsPicker regionPicker;
    KSJSignIn signIn;
    String  industryId;
    KSjAllCity allCities;
    private List<KSJCity.City> cities=new ArrayList<>();
    private List<IdName> provinces=new ArrayList<>();
    private List<List<IdName>> cityLists=new ArrayList<>();
    private List<List<IdName>> countyLists=new ArrayList<>();
    private List<List<List<IdName>>> countyGroups=new ArrayList<>();
    String cityId;
    List<IdName> pickerItems = new ArrayList<>();
    List<IdName> cityItems = new ArrayList<>();
    List<IdName> countyItems = new ArrayList<>();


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
        // The layout must be set before initViews looks up the views.
        setContentView(R.layout.activity_vip_info);
        setTitle("商界领袖俱乐部会员");
        // Keeps the keyboard hidden when the form opens, even though the rows are text views.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews();
    }



    public void initViews(){
        nameView=(TextView) findViewById(R.id.ksj_name_text);
        referrerView=(TextView) findViewById(R.id.referrer_text);
        companyView=(TextView) findViewById(R.id.company_text);
        officeView=(TextView)findViewById(R.id.office_text);
        companyInfoView=(TextView) findViewById(R.id.company_intro);
        companyServiceView=(TextView) findViewById(R.id.stream);
        industryView=(TextView) findViewById(R.id.industry_text);
        submitButton=(Button) findViewById(R.id.submit);
        regionView=(TextView) findViewById(R.id.region_text);
        companyIntroView=(TextView)findViewById(R.id.companyintro);
        cooperationView=(TextView) findViewById(R.id.cooperation);

        regionView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        referrerView.setOnClickListener(this);
        companyIntroView.setOnClickListener(this);
        cooperationView.setOnClickListener(this);
        industryView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        officeView.setOnClickListener(this);
        companyView.setOnClickListener(this);

        loadCityData();
    }


    /**
     * provinces, cityLists and countyGroups are only appended to, never cleared. This holds
     * because this method runs once per activity, from initViews.
     */
    public void loadCityData(){
        ApiClient.getInstance(this).loadProvinces(new KsjCallback<KSjAllCity>() {
            @Override
            protected void handleError(int errcode, String errmsg) {
                showTextToast(errmsg);
            }

            @Override
            protected void handleData(int resultcode, KSjAllCity messages) {
                allCities=new KSjAllCity();
                allCities=messages;
                // This builds three lists that share one index order. Province i is provinces[i],
                // its cities are cityLists[i], and the counties of city j are countyGroups[i][j].
                // The picker selection indices are looked up through this shape.
                for(int i=0;i<allCities.content.size();i++){
                    provinces.add(new IdName(messages.content.get(i).province.id , messages.content.get(i).province.name));
                    // Fresh lists are needed for each province and city rather than clearing old
                    // ones, because cityLists and countyGroups keep references to them.
                    cityItems = new ArrayList<>();
                    countyLists=new ArrayList<>();

                    for(int j=0;j<messages.content.get(i).province.cities.size();j++){

                        cityItems.add(new IdName(allCities.content.get(i).province.cities.get(j).id,allCities.content.get(i).province.cities.get(j).name));
                        countyItems = new ArrayList<>();
                        for(int k=0;k<messages.content.get(i).province.cities.get(j).counties.size();k++){
                            // each county entry is "id_name"
                            String countyvalue=allCities.content.get(i).province.cities.get(j).counties.get(k);
                            if(StringUtils.isNotBlank(countyvalue)){
                                // For example, "12_Name" becomes id "12" and name "Name". An entry
                                // without "_" throws ArrayIndexOutOfBoundsException, and anything
                                // after a second "_" is dropped.
                                String[] countystr= countyvalue.split("_");
                                countyItems.add(new IdName(countystr[0],countystr[1]));
                            }
                        }
                        // placeholder entry so every city has a third picker column
                        if(countyItems.size() == 0){
                            countyItems.add(new IdName("0","无"));
                        }
                        countyLists.add(countyItems);

                    }
                    cityLists.add(cityItems);
                    countyGroups.add(countyLists);
                }
                // regionPicker stays null until provinces arrive, so a region tap before then does
                // nothing.
                regionPicker = new picker.OptionsPicker.OptionsPickerBuilder(VipinfoActivity.this, new picker.OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The city id is always sent, and a real county id replaces it below.
                        // Integer.parseInt turns "0012" into "12" and throws NumberFormatException
                        // on a non-numeric id.
                        cityId="" + Integer.parseInt(cityLists.get(options1).get(options2).id);
                        if(countyGroups.get(options1).get(options2).size() > 0 && countyGroups.get(options1).get(options2).get(options3) != null){
                            // The "无" placeholder from loadCityData marks a city with no counties,
                            // so the text stops at the city and cityId keeps the city id.
                            if(!countyGroups.get(options1).get(options2).get(options3).name.equals("无")){
                                regionView.setText(provinces.get(options1).name
                                        + cityLists.get(options1).get(options2).name
                                        + countyGroups.get(options1).get(options2).get(options3).name);
                                cityId = "" + Integer.parseInt(countyGroups.get(options1).get(options2).get(options3).id);
                            }else{
                                regionView.setText(provinces.get(options1).name
                                        + cityLists.get(options1).get(options2).name );
                            }
                        }else{
                            regionView.setText(provinces.get(options1).name
                                    + cityLists.get(options1).get(options2).name );
                        }
                        // The region text is already set before the server answers. On failure
                        // only a toast is shown and the text is kept.
                        ApiClient.getInstance(VipinfoActivity.this).updateAddress(cityId,"",getToken(), new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int errcode, String errmsg) {
                                showTextToast(errmsg);
                            }

                            @Override
                            protected void onSuccess(int successcode, KSJ messages) {

                            }
                        });

                    }
                }).setContentTextSize(18).setDividerColor(0xFFCCCCCC)
                        .setSelectOptions(0, 1, 1).setBackgroundColor(0xFFFFFFFF).setTitleColor(0xFFA7A7A7).setCancelColor(0xFF0080FF).setSubmitColor(0xFF0080FF).setCenterTextColor(0xFF333333)
                        .setCyclic(false, false, false).setOuterTextColor(0xFFDFDFDF).setLineSpacingMultiplier(1.4f).setDimColor(0x66000000).build();
                regionPicker.setPicker(provinces, cityLists, countyGroups);
            }
        });
    }

    /**
     * This runs from onResume, so values saved by the edit screens show on return. The industry
     * list is fetched again on every resume.
     */
    public void loadUserInfo(){
        signIn=loadSignIn();
        // Each field is overwritten only when the cached value is non-blank, so an empty value
        // keeps whatever text the view already has.
        if(StringUtils.isNotBlank(signIn.realname)){
            nameView.setText(signIn.realname);
        }
        if(StringUtils.isNotBlank(signIn.company )){
            companyView.setText(signIn.company);
        }
        if(StringUtils.isNotBlank(signIn.company_info)){
            companyInfoView.setVisibility(View.VISIBLE);
            companyInfoView.setText(signIn.company_info);
        }else
            companyInfoView.setVisibility(View.GONE);
        if(StringUtils.isNotBlank(signIn.company_service)){
            companyServiceView.setVisibility(View.VISIBLE);
            companyServiceView.setText(signIn.company_service);
        }else
            companyServiceView.setVisibility(View.GONE);
        if(StringUtils.isNotBlank(signIn.office)){
            officeView.setText(signIn.office);
        }
        if(StringUtils.isNotBlank(signIn.industry)){
            industryView.setText(signIn.industry);
        }
        if(StringUtils.isNotBlank(signIn.referrer)){
            referrerView.setText(signIn.referrer);
        }
        ApiClient.getInstance(this).loadAllIndustries(new KsjCallback<List<KSJAllindustry>>() {
            @Override
            protected void handleError(int errcode, String errmsg) {
                showTextToast(errmsg);
            }

            @Override
            protected void handleData(int resultcode, List<KSJAllindustry> messages) {
                // Clearing first keeps repeated resumes from duplicating industries, because
                // picker indices map straight into this list.
                industries.clear();
                for(int i=0;i<messages.size();i++){
                    industries.add(messages.get(i));
                }
                industryPicker = new picker.OptionsPicker.OptionsPickerBuilder(VipinfoActivity.this, new picker.OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {

                        // The index into industries is the one picked from the list passed to
                        // industryPicker.z below.
                        industryId=""+industries.get(options1).linkageid;
                        ApiClient.getInstance(VipinfoActivity.this).updateIndustry(industryId, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int errcode, String errmsg) {
                                showTextToast(errmsg);
                            }

                            // Unlike the region, the industry text and the cached user object
                            // change only after the server accepts the new id.
                            @Override
                            protected void onSuccess(int successcode, KSJ messages) {
                                industryView.setText(industries.get(options1).name);
                                KSJSignIn signInUser = loadSignIn();
                                signInUser.industry = industries.get(options1).name;
                                ((KSJApplication) getApplication()).writeObjectToFile(signInUser, "file_cache_user");
                            }
                        });
                    }
                }).setContentTextSize(18).setDividerColor(0xFFCCCCCC)
                        .setSelectOptions(0, 1, 1).setBackgroundColor(0xFFFFFFFF).setTitleColor(0xFFA7A7A7).setCancelColor(0xFF0080FF).setSubmitColor(0xFF0080FF).setCenterTextColor(0xFF333333)
                        .setCyclic(false, false, false).setOuterTextColor(0xFFDFDFDF).setLineSpacingMultiplier(1.4f).setDimColor(0x66000000).build();
                industryPicker.setPicker(industries);
            }
        });



    }


    public void onClick(View v){
        Intent intent=null;
        String title="";
        switch (v.getId()) {
            case R.id.region_text:
                if(regionPicker != null)
                    regionPicker.show();
                break;
            case R.id.ksj_name_text:
                intent=new Intent(this, InfoEditActivity.class);
                title="姓名";
                intent.putExtra("title", title);
                // The current name is passed so the edit screen starts from it.
                intent.putExtra("name", nameView.getText().toString());

                startActivity(intent);
                break;
            case R.id.referrer_text:
                intent=new Intent(this, InfoEditActivity.class);
                title="推荐人";
                intent.putExtra("title",title);
                // Unlike the name field, these fields pass a prompt string as "name" rather than
                // the current text.
                intent.putExtra("name", "请输入手机号 ");
                startActivity(intent);
                break;
            case R.id.company_text:
                intent=new Intent(this,InfoEditActivity.class);
                intent.putExtra("title","公司名称");
                intent.putExtra("name","请输入公司名称");
                startActivity(intent);
                break;
            case R.id.office_text:
                intent=new Intent(this,InfoEditActivity.class);
                title="职位";
                intent.putExtra("title",title);
                intent.putExtra("name","请输入职位");
                startActivity(intent);
                break;
            case R.id.industry_text:
                if(industryPicker != null)
                    industryPicker.show();
                break;
            case R.id.submit:
                // Region, company, name, office and industry must all be non-blank. Referrer is
                // optional.
                if(StringUtils.isNotBlank(regionView.getText().toString())&&StringUtils.isNotBlank(companyView.getText().toString())&&StringUtils.isNotBlank(nameView.getText().toString())&&StringUtils.isNotBlank(officeView.getText().toString())&&StringUtils.isNotBlank(industryView.getText().toString())){

                    if(StringUtils.isNotBlank(referrerView.getText().toString())){
                        // signIn is set by loadUserInfo in onResume, so it exists before any
                        // click. The match is an exact string comparison against the user's own
                        // mobile number.
                        if(referrerView.getText().toString().equals(signIn.mobile)){
                            showTextToast("推荐人不能为自己");
                        }else{
                            intent=new Intent(this, PayViporderActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        intent=new Intent(this, PayViporderActivity.class);
                        startActivity(intent);
                    }
                }else{
                    showTextToast("没填完");
                }


                break;

            case R.id.companyintro:
                intent = new Intent(this, CompanySettingActivity.class);
                title="公司简介";
                intent.putExtra("title", title);
                intent.putExtra("name","");

                startActivity(intent);
                break;
            case R.id.cooperation:
                intent = new Intent(this, CompanySettingActivity.class);
                title="合作需求";
                intent.putExtra("title", title);
                intent.putExtra("name","");
                startActivity(intent);
                break;


        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();

    }
}
