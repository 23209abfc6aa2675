/*
 * Lets the user add or edit a delivery address by entering the consignee name, phone number, a
 * province/city/county region and a street detail, then sends it to the server. Region data comes
 * from one loadProvinces call and is flattened into three parallel nested lists that feed a
 * three-column options picker; three ListViews offer a second, step-by-step way to pick a region
 * from the same response. Each input's text watcher sets a completeness flag, recomputes allFlag
 * through allSetFinish and recolors the submit button through submitState. Submit checks allFlag
 * and the phone length, then calls changeShopAddressFull with the chosen region ids, the "action"
 * extra and, when editing, the address id.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.adapter2.CityAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.IdName;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.api.KSjAllCity;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves every view registered with this, dispatching on the view id.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows province, city and county text joined together; its watcher sets addressFlag, so a
     * region counts as filled in only through this view's text.
     */
    TextView mFullAddressTv;
    /**
     * Label views whose measured widths set the left margins of the input fields in
     * onWindowFocusChanged.
     */
    TextView mUserNameTitleTv,mPhoneNumTitleTv;

    EditText mUserNameEt, mPhoneNumEt, mSpecificAddressEt;

    /**
     * Tapping clearlayout opens the options picker; pickerContainLayout is hidden when the region
     * row is tapped.
     */
    LinearLayout clearlayout, pickerContainLayout;

    ToggleButton toggleButton;

    Button submit;

    ListView provinceLs, cityLs, countyLs;

    TextView provinceTv, cityTv, countyTv;

    LinearLayout regionLayout;

    View maskView;

    // 记录收获人姓名,手机号,地址是否已填写
    boolean userNameFlag, phoneFlag, addressFlag, specificAddressFlag, allFlag;

    /**
     * Makes the margin setup in onWindowFocusChanged run only once, the first time the window
     * gains focus, since view widths are zero before layout.
     */
    boolean hasSetPaddingFlag;
    // 是否设置为默认地址
    String defaultType;

    /**
     * provinces, provinceAddresses and addresses are parallel: entry i is a province,
     * provinceAddresses[i] its cities, addresses[i][j] the counties of city j, so a picker index
     * triple maps straight onto them.
     */
    private List<IdName> provinces = new ArrayList<IdName>();

    private List<List<IdName>> provinceAddresses = new ArrayList<List<IdName>>();

    private List<List<IdName>> cityAddresses = new ArrayList<List<IdName>>();

    private List<List<List<IdName>>> addresses = new ArrayList<List<List<IdName>>>();

    /**
     * During loading these hold the current per-city and per-province lists; afterwards they are
     * the same list objects as the last entries added to the nested lists, so clearing or
     * refilling them through the ListView handlers also changes those entries.
     */
    List<IdName> items0 = new ArrayList<IdName>();
    List<IdName> items1 = new ArrayList<IdName>();
    List<IdName> provinceItems = new ArrayList<IdName>();

    /**
     * Raw "action" extra, passed unchanged to the server call; the value "edit" also triggers
     * prefilling in onCreate.
     */
    String actionName;

    /**
     * Set only in edit mode; in other modes the field stays null when passed to the API.
     */
    String addressId;

    /**
     * Whole region response, searched again by the ListView handlers.
     */
    KSjAllCity provincesCity;

    /**
     * Null until loadProvinces succeeds, which is why the clearlayout tap checks it before show().
     */
    picker.OptionsPicker pickerView;

    /**
     * Position of the province tapped in provinceLs, used later as a direct index into
     * provincesCity.content.
     */
    int sublinePosition;

    /**
     * Region ids parsed from IdName id strings; 0 means not chosen or cleared, and they are sent
     * as strings on submit.
     */
    int checkProvinceId, checkCityId, checkCountryId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        setTitle("编辑收货地址");
        Intent intent = getIntent();
        actionName = intent.getStringExtra("action");
        regionLayout = (LinearLayout) findViewById(R.id.layout_add_address);
        regionLayout.setOnClickListener(this);
        mUserNameEt = (EditText) findViewById(R.id.et_username);
        mPhoneNumEt = (EditText) findViewById(R.id.et_telphone);
        mSpecificAddressEt = (EditText) findViewById(R.id.et_detailed_address);
        mFullAddressTv = (TextView) findViewById(R.id.tv_address);
        mPhoneNumTitleTv = (TextView)findViewById(R.id.tv_telPhone_in);
        mUserNameTitleTv = (TextView)findViewById(R.id.tv_user_in);
        provinceTv = (TextView) findViewById(R.id.tv_province);
        provinceLs = (ListView) findViewById(R.id.lst_province);
        cityLs = (ListView) findViewById(R.id.lst_city);
        countyLs = (ListView) findViewById(R.id.lst_county);
        cityTv = (TextView) findViewById(R.id.tv_city);
        countyTv = (TextView) findViewById(R.id.tv_donw);

        provinceTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        countyTv.setOnClickListener(this);
        clearlayout = (LinearLayout) findViewById(R.id.layout_transparent);
        pickerContainLayout = (LinearLayout) findViewById(R.id.picker_container);
        clearlayout.setOnClickListener(this);
        toggleButton = (ToggleButton) findViewById(R.id.rb_default_address);
        submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(this);
        maskView = findViewById(R.id.address_edit_mask);
        maskView.setOnClickListener(this);
        // Takes the layout's initial toggle state before the listener exists, so the default flag
        // is right even if the user never touches the toggle.
        defaultType = toggleButton.isChecked() ? "1" : "0";
        // The intent must carry an "action" extra; without it action is null and the equals call
        // below throws.
        String action = intent.getStringExtra("action");

        // Edit mode prefills from the KSJAddress stored under "info" in the "list" bundle.
        // Watchers are not attached yet, so these setText calls fire none and the flags are set by
        // hand; addressFlag stays false because region ids are not restored, so submit stays off
        // until a region is picked again.
        if (action.equals("edit")) {
            submit.setBackgroundColor(getResources().getColor(R.color.disabled));
            Bundle bundle2 = intent.getBundleExtra("list");
            KSJAddress info = new KSJAddress();
            info = (KSJAddress)bundle2.get("info");
            addressId = info.id;
            mUserNameEt.setText(info.consignee);
            mPhoneNumEt.setText(info.mobile);
            mSpecificAddressEt.setText(info.address);
            userNameFlag = true;
            phoneFlag = true;
            addressFlag = false;
            specificAddressFlag = true;

        }
        // Keeps defaultType in sync with the toggle, giving "1" when checked and "0" when not.
        toggleButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        defaultType = isChecked ? "1" : "0";
                    }
                });

        // Runs after the edit prefill so that those setText calls do not reach the watchers.
        initInputListeners();

        showLoading();

        // The options picker and provincesCity exist only after this call succeeds; on error only
        // the loading dialog is closed and the message shown.
        ApiClient.getInstance(this).loadProvinces(new KsjCallback<KSjAllCity>() {
            @Override
            protected void handleError(int code, String msg) {
                dismissLoading();
                showTextToast(msg);
            }

            @Override
            protected void handleData(int code, KSjAllCity data) {
                dismissLoading();
                provincesCity = new KSjAllCity();
                provincesCity = data;
                // Builds the three parallel lists in one pass over provinces, their cities and
                // their county strings.
                for (int i = 0; i < provincesCity.content.size(); i++) {
                    provinces.add(new IdName(data.content.get(i).province.id, data.content.get(i).province.name));
                    // Fresh lists per province so each province keeps its own city list and
                    // city-to-county table.
                    items1 = new ArrayList<IdName>();
                    cityAddresses = new ArrayList<List<IdName>>();
                    for (int j = 0; j < data.content.get(i).province.cities.size(); j++) {
                        items1.add(new IdName(provincesCity.content.get(i).province.cities.get(j).id, provincesCity.content.get(i).province.cities.get(j).name));
                        // Fresh county list per city; it is added to cityAddresses after the inner
                        // loop.
                        items0 = new ArrayList<IdName>();
                        for (int k = 0; k < data.content.get(i).province.cities.get(j).counties.size(); k++) {
                            String county = provincesCity.content.get(i).province.cities.get(j).counties.get(k);
                            // Blank entries are skipped; others are "id_name" strings split on
                            // underscore, so "12_Foo" becomes IdName("12", "Foo"). An entry
                            // without an underscore has no arr[1] and throws.
                            if (StringUtils.isNotBlank(county)) {
                                String[] arr = county.split("_");

                                items0.add(new IdName(arr[0], arr[1]));
                            }
                        }


                        // A city without counties gets one placeholder with id "0", so the
                        // picker's third column always has an index 0 for that city.
                        if (items0.size() == 0) {
                            items0.add(new IdName("0", "无"));
                        }

                        cityAddresses.add(items0);
                    }

                    provinceAddresses.add(items1);
                    addresses.add(cityAddresses);
                }


                // 选项选择器
                pickerView = new picker.OptionsPicker.OptionsPickerBuilder(EditAddressActivity.this, new picker.OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3, View v) {


                        // options1, option2 and option3 index the parallel lists directly, giving
                        // province, city and county in that order.
                        provinceTv.setText(provinces.get(options1).name);
                        checkProvinceId = Integer.parseInt(provinces.get(options1).id);
                        cityTv.setText(provinceAddresses.get(options1).get(option2).name);
                        checkCityId = Integer.parseInt(provinceAddresses.get(options1).get(option2).id);
                        if ((addresses.get(options1).get(option2).size() > 0) && ((addresses.get(options1).get(option2).get(option3)) != null)) {
                            // The placeholder shows as an empty county, but its id still parses,
                            // so checkCountryId becomes 0.
                            if (addresses.get(options1).get(option2).get(option3).name.equals("无")) {
                                countyTv.setText("");
                            } else {
                                countyTv.setText(addresses.get(options1).get(option2).get(option3).name);
                            }
                            checkCountryId = Integer.parseInt(addresses.get(options1).get(option2).get(option3).id);
                        } else {
                            countyTv.setText("");
                            checkCountryId = 0;
                        }

                        // Setting this text fires its watcher, which sets addressFlag and
                        // re-evaluates the submit state.
                        mFullAddressTv.setText(provinceTv.getText().toString() + "" + cityTv.getText().toString() + "" + countyTv.getText().toString());
                    }
                })
                        .setContentTextSize(18)
                        .setDividerColor(0xFFCCCCCC)
                        .setSelectOptions(0, 1, 1)
                        .setBackgroundColor(0xFFFFFFFF)
                        .setTitleColor(0xFFA7A7A7)
                        .setCancelColor(0xFF0080FF)
                        .setSubmitColor(0xFF0080FF)
                        .setCenterTextColor(0xFF333333)
                        .setCyclic(false, false, false)
                        .setOuterTextColor(0xFFDFDFDF)
                        .setLineSpacingMultiplier(1.4f)
                        .setDimColor(0x66000000)
                        .build();

                // Hands the picker the three parallel lists that back its three columns.
                pickerView.setPicker(provinces, provinceAddresses, addresses);


            }
        });

        // Step-by-step region selection: a tapped province fills items1 with its cities and swaps
        // the province list for the city list.
        provinceLs.setOnItemClickListener(new OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                items1.clear();



                sublinePosition = position;


                provinceTv.setVisibility(View.VISIBLE);
                provinceTv.setText(provinceItems.get(position).name);
                // The id is parsed as an int; a non-numeric id throws NumberFormatException here.
                checkProvinceId = Integer.parseInt(provinceItems.get(position).id);
                // Finds the province in the full response by matching id strings and copies its
                // cities into items1.
                for (int i = 0; i < provincesCity.content.size(); i++) {
                    if (provinceItems.get(position).id.equals(provincesCity.content.get(i).province.id)) {
                        for (int j = 0; j <provincesCity.content.get(i).province.cities.size(); j++) {
                            items1.add(new IdName(provincesCity.content.get(i).province.cities.get(j).id, provincesCity.content.get(i).province.cities.get(j).name));
                        }
                    }
                }
                provinceLs.setVisibility(View.GONE);
                countyLs.setVisibility(View.GONE);
                cityLs.setVisibility(View.VISIBLE);

                // A new adapter is created on every tap so the city list shows the freshly filled
                // items1.
                CityAdapter cityAdapter = new CityAdapter(EditAddressActivity.this, items1, provincesCity);
                cityLs.setAdapter(cityAdapter);
                cityLs.setVisibility(View.VISIBLE);
                mFullAddressTv.setText(provinceTv.getText().toString()+""+cityTv.getText().toString()+""+countyTv.getText().toString());
            }

        });

        // A tapped city fills items0 with its counties and shows the county list.
        cityLs.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                items0.clear();
                cityTv.setVisibility(View.VISIBLE);

                cityTv.setText(items1.get(position).name);
                checkCityId = Integer.parseInt(items1.get(position).id);

                // Looks for the tapped city's id among the first items1.size() cities of the
                // province at sublinePosition; county strings are split on underscore as during
                // loading, but blank entries are not skipped here.
                for (int j = 0; j < items1.size(); j++) {
                    if (items1.get(position).id.equals(provincesCity.content.get(sublinePosition).province.cities.get(j).id)) {
                        for (int k = 0; k < provincesCity.content.get(sublinePosition).province.cities.get(j).counties.size(); k++) {
                            String county = provincesCity.content.get(sublinePosition).province.cities.get(j).counties.get(k);
                            String[] arr = county.split("_");

                            items0.add(new IdName(arr[0], arr[1]));
                        }
                    }
                }

                mFullAddressTv.setText(provinceTv.getText().toString()+""+cityTv.getText().toString()+""+countyTv.getText().toString());
                provinceLs.setVisibility(View.GONE);
                cityLs.setVisibility(View.GONE);
                CityAdapter cityAdapter = new CityAdapter(EditAddressActivity.this, items0, provincesCity);
                countyLs.setAdapter(cityAdapter);
                countyLs.setVisibility(View.VISIBLE);


            }
        });

        // The size check keeps a tap from reading items0 when no counties were loaded for the
        // chosen city.
        countyLs.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (items0.size() > 0) {
                    countyTv.setVisibility(View.VISIBLE);
                    countyTv.setText(items0.get(position).name);
                    checkCountryId = Integer.parseInt(items0.get(position).id);

                    countyTv.setVisibility(View.VISIBLE);
                    countyTv.setText(items0.get(position).name);
                    checkCountryId = Integer.parseInt(items0.get(position).id);

                    // Refreshes the joined address, which in turn fires the address watcher.
                    mFullAddressTv.setText(provinceTv.getText().toString()+""+cityTv.getText().toString()+""+countyTv.getText().toString());
                }
            }
        });

    }

    /**
     * Attaches a watcher to each of the four inputs; every watcher sets its flag from whether the
     * text is non-empty, then calls allSetFinish before submitState because submitState reads the
     * allFlag that allSetFinish updates.
     */
    public void initInputListeners() {
        mUserNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                userNameFlag = s.length() > 0 ? true : false;
                allSetFinish();
                submitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPhoneNumEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                phoneFlag = s.length() > 0 ? true : false;
                allSetFinish();
                submitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The region flag follows the joined address text, so clearing that text also turns the
        // submit button back to disabled.
        mFullAddressTv.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                addressFlag = s.length() > 0 ? true : false;
                allSetFinish();
                submitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSpecificAddressEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                specificAddressFlag = s.length() > 0 ? true : false;
                allSetFinish();
                submitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each focus listener clears its hint while the field has focus and restores the prompt
        // text when focus leaves.
        mUserNameEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String name = b ? "" : "请输入姓名";
                mUserNameEt.setHint(name);
            }
        });

        mPhoneNumEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String name = hasFocus ? "" : "请输入电话号码";
                mPhoneNumEt.setHint(name);
            }
        });

        mSpecificAddressEt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String name = hasFocus ? "" : "街道,楼牌号";
                mSpecificAddressEt.setHint(name);
            }
        });
    }


    /**
     * Aligns the input fields once widths are known: left margin = titleText's left edge - label
     * width - 10dp. For example, with the title at 300px, a 120px label and 10dp = 30px, the left
     * margin is 150px.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hasSetPaddingFlag) {
            hasSetPaddingFlag = true;
            int width = titleText.getLeft();

            int nameW = mUserNameTitleTv.getWidth();
            int phoneW = mPhoneNumTitleTv.getWidth();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(width - nameW - ViewUtils.dpToPx(this, 10.0F), 0, ViewUtils.dpToPx(this, 10.0F), 0);
            mUserNameEt.setLayoutParams(lp);

            LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            phoneLp.setMargins(width - phoneW - ViewUtils.dpToPx(this, 10.0F), 0, ViewUtils.dpToPx(this, 10.0F), 0);
            mPhoneNumEt.setLayoutParams(phoneLp);
            // phoneLp is shared by the phone, street and full-address views, so all three get the
            // margin computed from the phone label width.
            mSpecificAddressEt.setLayoutParams(phoneLp);
            mFullAddressTv.setLayoutParams(phoneLp);
        }
    }

    /**
     * Changes only the button color; the button stays clickable, and onClick checks allFlag
     * itself.
     */
    public void submitState() {
        if (allFlag) {
            submit.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            submit.setBackgroundColor(getResources().getColor(R.color.disabled));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Hides the soft keyboard for all three text fields before opening the picker so it is
            // not covered.
            case R.id.layout_transparent:

                hideKeyboard(mUserNameEt);
                hideKeyboard(mPhoneNumEt);
                hideKeyboard(mSpecificAddressEt);
                if (pickerView != null) {
                    pickerView.show();
                }
                break;
            case R.id.btn_submit:
                if (allFlag) {

                    // The phone must be exactly 11 characters; "1380000" has 7, so a toast is
                    // shown and break leaves the switch before any request.
                    if(mPhoneNumEt.getText().toString().length() != 11) {
                        showTextToast("手机号码必须为11位");
                        break;
                    }
                    showLoading();
                    // Region ids are turned into strings by concatenation, so a cleared county is
                    // sent as "0".
                    ApiClient.getInstance(EditAddressActivity.this).changeShopAddressFull(actionName, mUserNameEt.getText().toString(),
                            checkProvinceId + "", checkCityId + "", checkCountryId + "", mSpecificAddressEt.getText().toString(),
                            mPhoneNumEt.getText().toString(), defaultType, addressId, new KsjSimpleCallback() {
                                @Override
                                protected void onFailure(int code, String msg) {
                                    dismissLoading();
                                    showTextToast(msg);
                                }

                                @Override
                                protected void onSuccess(int code, KSJ data) {
                                    dismissLoading();
                                    showTextToast("编辑收货地址成功");
                                    // On success the activity closes and returns to the previous
                                    // screen.
                                    finish();
                                }
                            });

                }
                break;

            // Tapping the province label clears the city and county text and ids, then shows only
            // the province list.
            case R.id.tv_province:

                if (!countyTv.getText().toString().isEmpty()) {
                    countyTv.setText("");
                    checkCountryId = 0;
                }

                if (!cityTv.getText().toString().isEmpty()) {
                    cityTv.setText("");
                    checkCityId = 0;
                }

                provinceLs.setVisibility(View.VISIBLE);
                cityLs.setVisibility(View.GONE);
                countyLs.setVisibility(View.GONE);
                break;
            // Tapping the city label clears only the county choice and shows the city list.
            case R.id.tv_city:
                if (!countyTv.getText().toString().isEmpty()) {
                    countyTv.setText("");
                    checkCountryId = 0;
                }

                provinceLs.setVisibility(View.GONE);
                countyLs.setVisibility(View.GONE);
                cityLs.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_donw:
                provinceLs.setVisibility(View.GONE);
                cityLs.setVisibility(View.GONE);
                countyLs.setVisibility(View.VISIBLE);

                break;
            // Hides the picker container and mask, then rebuilds the joined address unless
            // provinceTv still holds "请选择省份", in which case the empty text turns addressFlag off.
            case R.id.layout_add_address:

                pickerContainLayout.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);

                if (!provinceTv.getText().toString().equals("请选择省份")) {
                    mFullAddressTv.setText(provinceTv.getText().toString() + "" + cityTv.getText().toString() + "" + countyTv.getText().toString());
                } else {
                    mFullAddressTv.setText("");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Stores the AND of the four input flags in allFlag and returns it, so callers may read either
     * the return value or the field.
     */
    public boolean allSetFinish() {
        if (userNameFlag && phoneFlag && addressFlag && specificAddressFlag) {
            allFlag = true;
        } else {
            allFlag = false;
        }
        return allFlag;
    }


}
