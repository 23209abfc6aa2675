/*
 * Profile completion screen. The company, service and office fields are prefilled from the cached
 * sign-in when the user is logged in, while area and industry are chosen from pickers filled by
 * two server calls. The area picker has three levels (province, city, county) and the industry
 * picker has one; their listeners write display text into areaText and industryText and the chosen
 * IDs into provinceId and industryId. The title bar's confirm button sends all five values only
 * when every field is non-blank. On success it copies them into the cached user, saves it and
 * closes. Pickers stay null until their data arrives.
 */
package com.velberex.shangjie.v3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.api.KSjAllCity;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FulldataActivity extends BaseActivity implements View.OnClickListener{
    EditText companyEdit,serviceEdit,officeEdit;
    TextView areaText,industryText;
    /**
     * These are set only by the picker listeners. provinceId holds the county ID when a real
     * county is picked and otherwise the city ID, never a province ID.
     */
    String provinceId,industryId;
    /**
     * provinces, cities and countyGroups are parallel by index: provinces[i] has the cities
     * cities[i][j], whose counties are countyGroups[i][j][k]. This matches the picker's three
     * wheel positions.
     */
    private List<IdName> provinces = new ArrayList<>();
    private List<KSJAllindustry> industries = new ArrayList<>();
    private List<List<IdName>> cities = new ArrayList<>();//二级城市
    /**
     * cityCounties, currentCities and currentCounties are scratch lists that loadAreaData
     * reassigns while it builds the tree.
     */
    private List<List<IdName>> cityCounties = new ArrayList<>();
    private List<List<List<IdName>>> countyGroups = new ArrayList<>();
    List<IdName> districts = new ArrayList<>();
    picker.OptionsPicker areaPicker, industryPicker;
    KSjAllCity allCity;
    List<IdName> currentCities = new ArrayList<>();
    List<IdName> currentCounties = new ArrayList<>();

    public void initViews() {
        companyEdit = (EditText)findViewById(R.id.company_edit);
        serviceEdit = (EditText)findViewById(R.id.service_edit);
        officeEdit = (EditText)findViewById(R.id.office_edit);
        areaText = (TextView)findViewById(R.id.area_text);
        industryText = (TextView)findViewById(R.id.industry_text);
        // Area and industry are not prefilled, so they must be picked before confirming.
        if (isLoggedIn()){
            KSJSignIn user = loadSignIn();
            companyEdit.setText(user.company);
            serviceEdit.setText(user.company_service);
            officeEdit.setText(user.office);
        }
        loadAreaData();
        loadIndustryData();
        industryText.setOnClickListener(this);
        areaText.setOnClickListener(this);
    }

    public void loadAreaData() {
        ApiClient.getInstance(this).loadProvinces(new KsjCallback<KSjAllCity>() {
            @Override
            public void handleError(int code, String msg) {
                showTextToast(msg);
                dismissLoading();
            }

            @Override
            public void handleData(int code, KSjAllCity kSjAllCity) {
                // The loading indicator is dismissed on both the success and error paths.
                dismissLoading();
                allCity = new KSjAllCity();
                allCity = kSjAllCity;
                // Each province adds one entry to provinces, one city list to cities and one list
                // of county lists to countyGroups, which keeps the three aligned.
                for (int i = 0; i < allCity.content.size(); i++) {
                    provinces.add(new IdName(kSjAllCity.content.get(i).province.id, kSjAllCity.content.get(i).province.name));
                    // New lists are needed for each province and each city because each one is
                    // stored by reference in the outer lists. Clearing and reusing one list would
                    // make every entry share the last contents.
                    currentCities = new ArrayList<>();
                    cityCounties = new ArrayList<>();
                    for (int j = 0; j < kSjAllCity.content.get(i).province.cities.size(); j++) {
                        currentCities.add(new IdName(allCity.content.get(i).province.cities.get(j).id, allCity.content.get(i).province.cities.get(j).name));
                        currentCounties = new ArrayList<>();
                        for (int k = 0; k < kSjAllCity.content.get(i).province.cities.get(j).counties.size(); k++) {
                            // County entries arrive as id_name strings; for example, 15_Abc
                            // becomes IdName("15", "Abc"). Blank entries are skipped.
                            String s = allCity.content.get(i).province.cities.get(j).counties.get(k);
                            if (StringUtils.isNotBlank(s)) {
                                String[] s1 = s.split("_");
                                currentCounties.add(new IdName(s1[0], s1[1]));
                            }
                        }
                        // A city without usable counties gets the placeholder ("0", "无"), so the
                        // third wheel always has an entry at index 0. The select listener
                        // recognises this placeholder by its name.
                        if (currentCounties.size() == 0) {
                            currentCounties.add(new IdName("0", "无"));
                        }
                        cityCounties.add(currentCounties);
                    }
                    cities.add(currentCities);
                    countyGroups.add(cityCounties);
                }

                //条件选择器
                areaPicker = new picker.OptionsPicker.OptionsPickerBuilder(FulldataActivity.this, new picker.OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The city ID is the starting value. The parseInt round trip drops leading
                        // zeros, so "0310" becomes "310".
                        provinceId = "" + Integer.parseInt(cities.get(options1).get(option2).id);
                        // With a real county, the text is province + city + county and the county
                        // ID replaces the city ID. With the placeholder, only province and city
                        // are shown and the city ID stays. For example, province A, city B and the
                        // placeholder county give the text AB.
                        if (countyGroups.get(options1).get(option2).size() > 0 && countyGroups.get(options1).get(option2).get(options3) != null) {
                            if(!countyGroups.get(options1).get(option2).get(options3).name.equals("无")) {
                                areaText.setText(provinces.get(options1).name + cities.get(options1).get(option2).name + countyGroups.get(options1).get(option2).get(options3).name);
                                provinceId = "" + Integer.parseInt(countyGroups.get(options1).get(option2).get(options3).id);
                            }else {
                                areaText.setText(provinces.get(options1).name + cities.get(options1).get(option2).name);
                            }
                        } else {
                            areaText.setText(provinces.get(options1).name + cities.get(options1).get(option2).name);
                        }
                    }
                }).setContentTextSize(16+2)
                        .setDividerColor(0xFFCCCCCC).setSelectOptions(0, 1, 1).setBackgroundColor(0xFFFFFFFF)
                        .setTitleColor(0xFFA7A7A7).setCancelColor(0xFF0080FF).setSubmitColor(0xFF0080FF)
                        .setCenterTextColor(0xFF333333).setCyclic(false, false, false)
                        .setOuterTextColor(0xFFDFDFDF).setLineSpacingMultiplier(1.4f)
                        .setDimColor(0x66000000).build();
                // 添加城市数据
                areaPicker.setPicker(provinces, cities, countyGroups);
            }
        });
    }

    public void loadIndustryData() {
        ApiClient.getInstance(this).loadAllIndustries(new KsjCallback<List<KSJAllindustry>>() {
            @Override
            public void handleError(int code, String msg) {
                showTextToast(msg);
            }

            @Override
            public void handleData(int code, List<KSJAllindustry> ksjAllindustries) {
                // Cleared first, so a repeated load replaces the list instead of appending to it.
                industries.clear();
                for (int i = 0; i < ksjAllindustries.size(); i++) {
                    industries.add(ksjAllindustries.get(i));
                }
                //条件选择器
                industryPicker = new picker.OptionsPicker.OptionsPickerBuilder(FulldataActivity.this, new picker.OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Only the first wheel position matters in this one-level picker. The name
                        // is shown, and the stored ID is the industry's linkageid.
                        industryText.setText(industries.get(options1).name);
                        industryId = "" + industries.get(options1).linkageid;
                    }
                }).setContentTextSize(16+2)
                        .setDividerColor(0xFFCCCCCC).setSelectOptions(0, 1, 1).setBackgroundColor(0xFFFFFFFF)
                        .setTitleColor(0xFFA7A7A7).setCancelColor(0xFF0080FF).setSubmitColor(0xFF0080FF)
                        .setCenterTextColor(0xFF333333).setCyclic(false, false, false)
                        .setOuterTextColor(0xFFDFDFDF).setLineSpacingMultiplier(1.4f).setDimColor(0x66000000)
                        .build();
                industryPicker.setPicker(industries);
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each picker is null until its data has loaded, so taps before then do nothing.
            case R.id.area_text:
                if (areaPicker != null)
                    areaPicker.show();
                break;
            case R.id.industry_text:
                if (industryPicker != null)
                    industryPicker.show();
                break;
            case R.id.rightText:
                // All five fields must be non-blank before anything is sent. Otherwise only a
                // toast is shown and no request is made.
                if (StringUtils.isNotBlank(areaText.getText().toString())
                && StringUtils.isNotBlank(industryText.getText().toString())
                && StringUtils.isNotBlank(officeEdit.getText().toString())
                && StringUtils.isNotBlank(companyEdit.getText().toString())
                && StringUtils.isNotBlank(serviceEdit.getText().toString())){
                    ApiClient.getInstance(this).updateBusinessInfo(companyEdit.getText().toString(),
                            serviceEdit.getText().toString(),
                            officeEdit.getText().toString(),
                            provinceId, industryId,
                            new KsjSimpleCallback() {
                        // A failure is told and the screen stays with the edits, to try again.
                        @Override
                        protected void onFailure(int code, String msg) {
                            showTextToast(msg);
                        }

                        @Override
                        protected void onSuccess(int code, KSJ result) {
                            showTextToast("修改成功");
                            KSJSignIn user = loadSignIn();
                            user.company_service = serviceEdit.getText().toString();
                            user.company = companyEdit.getText().toString();
                            user.office = officeEdit.getText().toString();
                            // The cached user is updated from the field contents and the sent area
                            // ID, saved to "file_cache_user" and then refreshed, so other screens
                            // see the new values.
                            user.areaid = provinceId;
                            // The cached user keeps the industry's display name, while the server
                            // received its linkageid.
                            user.industry = industryText.getText().toString();
                            ((KSJApplication) getApplication()).writeObjectToFile(user, "file_cache_user");
                            refreshSignIn();
                            finish();
                        }
                    });
                }else {
                    showTextToast("未填完");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulldata);
        setTitle("完善资料");
        // rightText comes from the base title bar, which hasTitleBar enables. Its clicks go to
        // onClick, which matches them by the rightText ID.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        rightText.setOnClickListener(this);
        // initViews runs after setContentView so that its findViewById calls find this layout's
        // views. It also starts both server loads.
        initViews();
    }
}
