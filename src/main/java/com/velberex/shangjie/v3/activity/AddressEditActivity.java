/*
 * Lets the user edit a free-text address and pick a province/city/county, then saves both to the
 * server and to the cached sign-in. onCreate requests the full area tree; handleData turns it into
 * three index-aligned lists for an OptionsPicker, and a parallel path of three ListViews drills
 * down through the same tree. Both paths write the same provinceText/cityText/countyText views and
 * the shared areaId, which ends up holding the id of the deepest level picked. Save requires a
 * non-empty address; on success it updates and rewrites the cached sign-in, flips a preference
 * flag after a short delay and closes the screen.
 */
package com.velberex.shangjie.v3.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.StringUtils;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.IdName;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.api.KSjAllCity;
import com.velberex.shangjie.ui.BaseActivity;

import app.adapter2.CityAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

import prefs.PrefsHelper;

import picker.OptionsPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText addressEdit;
    private LinearLayout backLayout;
    private TextView titleText2;
    private String title;
    private TextView addressLabel;
    private LinearLayout saveLayout;
    /**
     * True while the address EditText holds at least one character; it is the only condition
     * checked before saving.
     */
    boolean addressFilled;
    /**
     * True while cityText is non-empty, kept in step by the cityText TextWatcher.
     */
    boolean cityFilled;


    private LinearLayout confirmLayout;
    private LinearLayout areaSelectLayout;

    TextView selectedAreaText;

    ListView provinceList;
    List<IdName> provinceItems = new ArrayList<>();

    ListView cityList;
    List<IdName> cityItems = new ArrayList<>();

    ListView countyList;
    List<IdName> countyItems = new ArrayList<>();

    TextView provinceText;
    TextView cityText;
    TextView countyText;

    private LinearLayout popupLayout;
    View popupView;
    /**
     * Numeric ids of the chosen levels, parsed from IdName string ids and reset to 0 when a lower
     * level is cleared.
     */
    int provinceId;
    int cityId;
    int countyId;

    private TextView cityLabel;

    private LinearLayout headerLayout;
    /**
     * Full area tree from loadProvinces; null until handleData runs, and the list click handlers
     * read it.
     */
    KSjAllCity areaData;
    /**
     * Id of the most specific level chosen so far (county over city over province); sent to
     * updateAddress and stored as sign.areaid; null if nothing was picked.
     */
    private String areaId;

    // pickerView 数据
    OptionsPicker pickerView;
    /**
     * Picker data kept index-aligned: pickerCities.get(i) are the cities of
     * pickerProvinces.get(i), and pickerCountiesAll.get(i).get(j) the counties of city j of
     * province i.
     */
    private List<IdName> pickerProvinces = new ArrayList<>();
    private List<List<IdName>> pickerCities = new ArrayList<>();
    private List<List<IdName>> pickerCountiesByCity = new ArrayList<>();
    private List<List<List<IdName>>> pickerCountiesAll = new ArrayList<>();

    /**
     * Position of the province last tapped in provinceList; the city click handler uses it to
     * index areaData.content.
     */
    int provinceIndex;



    /**
     * Flips the stored value instead of setting it, so every call yields a value different from
     * the previous one; commit writes synchronously before returning.
     */
    public void toggleAccountInfoChanged(){
        SharedPreferences sp = PrefsHelper.getPreferences(this);
        boolean value = sp.getBoolean("account_info_changed", false);
        sp.edit().putBoolean("account_info_changed", !value).commit();
    }



    @Override
    protected boolean hasTitleBar() {
        // Returns false to BaseActivity; the layout provides its own header (title_header) and
        // back button (layout_back).
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initViews();

        // The loading indicator is dismissed in both handleError and handleData, so it closes
        // whether or not the request succeeds.
        showLoading();
        ApiClient.getInstance(this).loadProvinces(new KsjCallback<KSjAllCity>() {
            @Override
            protected void handleError(int code, String message) {
                dismissLoading();
            }

            @Override
            protected void handleData(int code, KSjAllCity data) {
                areaData = new KSjAllCity();
                areaData = data;
                // Builds the aligned picker lists one province at a time; cityItems and
                // pickerCountiesByCity get fresh lists per province, and countyItems a fresh list
                // per city, so each nested entry is a separate list and the fields end up pointing
                // at the last ones built.
                for (int i = 0; i < areaData.content.size(); i++){
                    pickerProvinces.add(new IdName(data.content.get(i).province.id, data.content.get(i).province.name));

                    cityItems = new ArrayList<IdName>();
                    pickerCountiesByCity = new ArrayList<List<IdName>>();
                    for (int j = 0; j < data.content.get(i).province.cities.size(); j++) {
                        cityItems.add(new IdName(areaData.content.get(i).province.cities.get(j).id, areaData.content.get(i).province.cities.get(j).name));

                        countyItems = new ArrayList<IdName>();
                        for (int k = 0; k < data.content.get(i).province.cities.get(j).counties.size(); k++) {
                            String county = areaData.content.get(i).province.cities.get(j).counties.get(k);
                            if (StringUtils.isNotBlank(county)) {
                                // County entries are strings of the form id_name, so for an entry
                                // "101_X" split[0] is the id "101" and split[1] the name "X";
                                // blank entries are skipped.
                                String[] split = county.split("_");
                                    countyItems.add(new IdName(split[0], split[1]));
                            }
                        }
                        // A city with no counties gets a single entry with id "0" and name "无", so
                        // the third picker column always has an entry; onOptionsSelect recognises
                        // that name and leaves the county empty.
                        if (countyItems.size() == 0) {
                            countyItems.add(new IdName("0", "无"));
                        }

                        pickerCountiesByCity.add(countyItems);
                    }
                    pickerCities.add(cityItems);
                    pickerCountiesAll.add(pickerCountiesByCity);
                }


                // Picker selection handler: the three indices address the aligned lists directly.
                // areaId is first set to the city id and then replaced by the county id unless the
                // county is the "无" placeholder, so for indices (2, 0, 3) it becomes the id of
                // county 3 of city 0 of province 2.
                pickerView = new OptionsPicker.OptionsPickerBuilder(AddressEditActivity.this, new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        provinceText.setText(pickerProvinces.get(options1).name);
                        provinceId = Integer.parseInt(pickerProvinces.get(options1).id);

                        cityText.setText(pickerCities.get(options1).get(option2).name);
                        areaId = pickerCities.get(options1).get(option2).id;

                        if (pickerCountiesAll.get(options1).get(option2).size() > 0 && pickerCountiesAll.get(options1).get(option2).get(options3) != null) {
                            if (pickerCountiesAll.get(options1).get(option2).get(options3).name.equals("无")) {
                                countyText.setText("");
                            } else {
                                countyText.setText(pickerCountiesAll.get(options1).get(option2).get(options3).name);
                                areaId = pickerCountiesAll.get(options1).get(option2).get(options3).id;
                            }
                        } else {
                            countyText.setText("");
                            countyId = 0;
                        }

                        // The summary line is the plain concatenation of the three level names,
                        // with no separator.
                        selectedAreaText.setText(provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
                    }
                })
                        .setContentTextSize(18)
                        .setDividerColor(Color.LTGRAY)
                        .setSelectOptions(0, 1, 1)

                        .setBackgroundColor(0xFFFFFFFF)
                        .setTitleColor(0xFFA7A7A7)
                        .setCancelColor(0xFF0080FF)
                        .setSubmitColor(0xFF0080FF)
                        .setCenterTextColor(0xff333333)

                        .setCyclic(false, false, false)
                        .setOuterTextColor(0xFFDFDFDF)
                        .setLineSpacingMultiplier(1.4f)
                        .setDimColor(0x66000000)
                        .build();

                // pickerView is assigned only here, after the data arrives, so layout_select_area
                // does nothing until loading succeeds.
                pickerView.setPicker(pickerProvinces, pickerCities, pickerCountiesAll);
                dismissLoading();
            }
        });

        // Registers list click handlers right after starting the request, before areaData exists;
        // they rely on areaData having been filled by the time a list item can be tapped.
        initListeners();
    }


    /**
     * Looks up the views, makes this activity the click listener for every id handled in onClick,
     * sets the heading from the "title" intent extra, and attaches watchers that track whether the
     * address and city fields are filled.
     */
    public void initViews(){
        headerLayout = findViewById(R.id.title_header);
        popupView = findViewById(R.id.popup_edit_address);

        addressEdit = findViewById(R.id.edit_text_address);
        titleText2 = findViewById(R.id.text_view_edit_address_title);
        addressLabel = findViewById(R.id.text_view_address);
        selectedAreaText = findViewById(R.id.text_view_select_area);
        saveLayout = findViewById(R.id.layout_save);
        backLayout = findViewById(R.id.layout_back);
        confirmLayout = findViewById(R.id.layout_confirm_complete);
        popupLayout = findViewById(R.id.layout_area_select_popup);
        cityLabel = findViewById(R.id.text_view_city_label);

        confirmLayout.setOnClickListener(this);
        provinceList = findViewById(R.id.listview_select_province);
        cityList = findViewById(R.id.listview_select_city);
        countyList = findViewById(R.id.listview_select_county);

        areaSelectLayout = findViewById(R.id.layout_select_area);
        areaSelectLayout.setOnClickListener(this);

        backLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        popupView.setOnClickListener(this);
        provinceText = findViewById(R.id.text_view_province);
        cityText = findViewById(R.id.text_view_city);
        countyText = findViewById(R.id.text_view_county);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        countyText.setOnClickListener(this);

        title = getIntent().getStringExtra("title");
        titleText2.setText(title);

        // editText 的监听事件
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text switches the label to lineColor and clears addressFilled, which makes
                // save show a toast instead of calling the server.
                if (charSequence != null && charSequence.length() > 0) {
                    addressLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    addressFilled = true;
                } else {
                    addressFilled = false;
                    addressLabel.setTextColor(getResources().getColor(R.color.lineColor));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // cityText 的监听事件
        cityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires whenever cityText changes, including when the picker or a list click sets
                // it, so the city label colour follows the selection.
                if (charSequence != null && charSequence.length() > 0) {
                    cityLabel.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    cityFilled = true;
                } else {
                    cityFilled = false;
                    cityLabel.setTextColor(getResources().getColor(R.color.lineColor));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Wires the three-step drill-down: a province tap fills and shows cityList, a city tap fills
     * and shows countyList, a county tap finishes the choice. Each step overwrites areaId with its
     * own id, so the last step reached decides what is saved.
     */
    public void initListeners(){
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cityItems.clear();
                provinceIndex = i;
                provinceText.setVisibility(View.VISIBLE);
                provinceText.setText(provinceItems.get(i).name);
                // Integer.parseInt requires a numeric id here; areaId is then rebuilt as that
                // int's decimal string.
                provinceId = Integer.parseInt(provinceItems.get(i).id);
                areaId = "" + provinceId;

                // Finds the tapped province in areaData by id, not by position, and copies its
                // cities into cityItems.
                for (int j = 0; j < areaData.content.size(); j++) {
                    if (provinceItems.get(i).id.equals(areaData.content.get(j).province.id)) {
                        for (int k = 0; k < areaData.content.get(j).province.cities.size(); k++) {
                            cityItems.add(new IdName(areaData.content.get(j).province.cities.get(k).id, areaData.content.get(j).province.cities.get(k).name));
                        }
                    }
                }


                provinceList.setVisibility(View.GONE);
                countyList.setVisibility(View.GONE);

                cityList.setVisibility(View.VISIBLE);
                // A new CityAdapter is created on every tap, so the list always shows the current
                // contents of cityItems.
                cityList.setAdapter(new CityAdapter(AddressEditActivity.this, cityItems, areaData));
                cityList.setVisibility(View.VISIBLE);

                selectedAreaText.setText(provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
            }
        });


        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                countyItems.clear();
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(cityItems.get(i).name);
                cityId = Integer.parseInt(cityItems.get(i).id);
                areaId = "" + cityId;
                for (int j = 0; j < cityItems.size(); j++) {
                    // Looks for the tapped city among the cities of the province at provinceIndex
                    // and splits each of its id_name county strings into an IdName.
                    if (cityItems.get(i).id.equals(areaData.content.get(provinceIndex).province.cities.get(j).id)) {
                        for (int k = 0; k < areaData.content.get(provinceIndex).province.cities.get(j).counties.size(); k++) {
                                String[] split = areaData.content.get(provinceIndex).province.cities.get(j).counties.get(k).split("_");
                                countyItems.add(new IdName(split[0], split[1]));
                        }
                    }
                }

                selectedAreaText.setText(provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());

                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.GONE);

                countyList.setAdapter(new CityAdapter(AddressEditActivity.this, countyItems, areaData));
                countyList.setVisibility(View.VISIBLE);
            }
        });


        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Handles taps only while countyItems has entries; the tapped entry's id becomes
                // both countyId and areaId.
                if (countyItems.size() > 0) {
                    countyText.setVisibility(View.VISIBLE);
                    countyText.setText(countyItems.get(i).name);
                    countyId = Integer.parseInt(countyItems.get(i).id);
                    countyText.setVisibility(View.VISIBLE);
                    countyText.setText(countyItems.get(i).name);
                    countyId = Integer.parseInt(countyItems.get(i).id);
                    areaId = "" + countyId;

                    // 更新页面上的地址
                    selectedAreaText.setText(provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
                }
            }
        });
    }


    /**
     * Dispatches clicks for every view registered in initViews by its id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_back:
                finish();
                break;

            case R.id.layout_confirm_complete:
                popupLayout.setVisibility(View.GONE);
                popupView.setVisibility(View.GONE);
                // The province text still equal to the prompt "请选择" means no province was chosen,
                // so the summary is cleared instead of showing the prompt.
                if (!provinceText.getText().toString().equals("请选择")) {
                    selectedAreaText.setText(provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
                } else {
                    selectedAreaText.setText("");
                }
                break;

            // Tapping the province label reopens provinceList and clears the city and county with
            // their ids, so a lower level from an earlier province is not kept; areaId keeps its
            // value until another item is tapped.
            case R.id.text_view_province:
                if (!cityText.getText().toString().isEmpty()) {
                    cityText.setText("");
                    cityId = 0;
                }
                if (!countyText.getText().toString().isEmpty()) {
                    countyText.setText("");
                    countyId = 0;
                }

                provinceList.setVisibility(View.VISIBLE);
                cityList.setVisibility(View.GONE);
                countyList.setVisibility(View.GONE);
                break;

            // Tapping the city label clears only the county and shows cityList again, keeping the
            // chosen province.
            case R.id.text_view_city:
                if (!countyText.getText().toString().isEmpty()) {
                    countyText.setText("");
                    countyId = 0;
                }

                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.VISIBLE);
                countyList.setVisibility(View.GONE);
                break;

            case R.id.text_view_county:
                provinceList.setVisibility(View.GONE);
                cityList.setVisibility(View.GONE);
                countyList.setVisibility(View.VISIBLE);
                break;

            // Tapping the popup background closes it the same way as the confirm button, but only
            // while both popup views are on screen.
            case R.id.popup_edit_address:
                if (popupView.isShown() && popupLayout.isShown()) {
                    if (!provinceText.getText().toString().equals("请选择")) {
                        selectedAreaText.setText(provinceText.getText().toString() + cityText.getText().toString() + countyText.getText().toString());
                    } else {
                        selectedAreaText.setText("");
                    }
                    popupLayout.setVisibility(View.GONE);
                    popupView.setVisibility(View.GONE);
                }
                break;


            case R.id.layout_select_area:
                if (pickerView != null) {
                    pickerView.show();
                }
                break;

            // Saving needs only a non-empty address; areaId may still be null if no area was
            // picked, and it is passed to updateAddress as it stands.
            case R.id.layout_save:
                if (addressFilled) {

                    KsjSimpleCallback callback = new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int code, KSJ data) {

                            // Updates the cached sign-in object: the full address always, and the
                            // area id and names only when an area was picked, then writes it to
                            // file_cache_user and refreshes the in-memory copy.
                            KSJSignIn sign = loadSignIn();
                            sign.address.full_address = addressEdit.getText().toString();
                            if (areaId != null) {
                                sign.areaid = areaId;
                                sign.address.province_name = provinceText.getText().toString();
                                sign.address.city_name = cityText.getText().toString();
                                sign.address.county_name = countyText.getText().toString();
                            }

                            ((KSJApplication) getApplication()).writeObjectToFile(sign, "file_cache_user");
                            refreshSignIn();

                            class UIRunnable implements Runnable {
                                @Override
                                public void run() {
                                    toggleAccountInfoChanged();
                                }
                            }
                            // The Handler binds to the calling thread's Looper, so the flag flips
                            // about 200 ms after finish() has already been called, using this
                            // activity's preferences.
                            Handler handler = new Handler();
                            handler.postDelayed(new UIRunnable(), 200);
                            finish();
                        }

                        @Override
                        protected void onFailure(int code, String message) {
                            // The server's failure message is shown as a toast and the screen
                            // stays open so the user can retry.
                            showTextToast(message);
                        }
                    };

                    ApiClient.getInstance(this).updateAddress(areaId, addressEdit.getText().toString(), getToken(), callback);
                } else {
                    // "不能为空" is shown when the address field is empty; no request is sent.
                    showTextToast("不能为空");
                }
                break;

        }
    }
}
