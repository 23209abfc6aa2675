/*
 * Collects a feedback report and posts it through ApiClient.submitFeedback. The report holds a
 * description of at least five characters after trimming, one of six category codes, device and
 * version text, and an optional photo. onCreate builds the device and version strings before
 * calling initViews, which displays them and sets the default category to "1". Tapping the photo
 * view opens the system picker with request code 2. onActivityResult scales the picked image,
 * shows it, and keeps it as a JPEG multipart part in photoPart for the next submit.
 * selectRadioOption keeps the six radio buttons mutually exclusive by hand and sets feedbackType.
 */
package com.velberex.shangjie.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;
import app.util.ShareUtils;
import app.util.StringUtils;

import com.velberex.shangjie.api.KSJ;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import config.AppInfo;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before initViews reads them. Their concatenation is also the device field
     * sent on submit.
     */
    private String appVersionInfo;
    private String deviceInfo;
    ImageView photoView;
    ImageView photoIconView;
    ImageView albumIconView;
    TextView submitView;
    TextView deviceInfoView;
    EditText descriptionEdit;
    LinearLayout rootLayout2;
    /**
     * Set to "1" just before the picker starts. onActivityResult keeps a picked image only while
     * this value equals "1".
     */
    String photoAction = "1";
    /**
     * Null until a photo is picked. It is passed as it is to submitFeedback, so a submit with no
     * photo sends null for it.
     */
    MultipartBody.Part photoPart;
    RadioButton radioOption1;
    RadioButton radioOption2;
    RadioButton radioOption3;
    RadioButton radioOption4;
    RadioButton radioOption5;
    RadioButton radioOption6;
    /**
     * Category code "1" to "6", matching radioOption1 to radioOption6.
     */
    String feedbackType;

    /**
     * Must run after setContentView and after deviceInfo and appVersionInfo are set, because it
     * reads both strings.
     */
    public void initViews() {
        this.submitView = (TextView) findViewById(2131361890);
        this.deviceInfoView = (TextView) findViewById(2131362128);
        this.photoView = (ImageView) findViewById(2131361887);
        this.photoIconView = (ImageView) findViewById(2131361888);
        this.albumIconView = (ImageView) findViewById(2131361889);
        this.rootLayout2 = (LinearLayout) findViewById(2131362818);
        this.descriptionEdit = (EditText) findViewById(2131362252);
        this.submitView.setOnClickListener(this);
        this.photoView.setOnClickListener(this);
        this.photoIconView.setOnClickListener(this);
        this.albumIconView.setOnClickListener(this);
        // The prefix begins the string, so indexOf returns 0 and the span below colours characters
        // 0 to 3 black, which is exactly the three-character prefix. The rest of the text keeps
        // the view's own colour.
        String str = "\u8bbe\u5907:" + this.deviceInfo + this.appVersionInfo;
        int indexOf = str.indexOf("\u8bbe\u5907:");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.black)), indexOf, indexOf + 3, 34);
        this.deviceInfoView.setText(spannableStringBuilder);
        this.radioOption1 = (RadioButton) findViewById(2131362820);
        this.radioOption2 = (RadioButton) findViewById(2131362821);
        this.radioOption3 = (RadioButton) findViewById(2131362822);
        this.radioOption4 = (RadioButton) findViewById(2131362823);
        this.radioOption5 = (RadioButton) findViewById(2131362824);
        this.radioOption6 = (RadioButton) findViewById(2131362825);
        // The checked state and feedbackType are set together, so a submit made without touching
        // the radios sends code "1", which matches what the screen shows.
        this.radioOption1.setChecked(true);
        this.feedbackType = "1";
        this.radioOption1.setOnClickListener(this);
        this.radioOption2.setOnClickListener(this);
        this.radioOption3.setOnClickListener(this);
        this.radioOption4.setOnClickListener(this);
        this.radioOption5.setOnClickListener(this);
        this.radioOption6.setOnClickListener(this);
    }

    /**
     * Checks the given button, then uses its id to record the code and uncheck the other five by
     * hand. An id outside the six leaves the button checked and changes nothing else.
     */
    public void selectRadioOption(RadioButton radioButton) {
        radioButton.setChecked(true);
        switch (radioButton.getId()) {
            case 2131362820:
                this.feedbackType = "1";
                this.radioOption2.setChecked(false);
                this.radioOption3.setChecked(false);
                this.radioOption4.setChecked(false);
                this.radioOption5.setChecked(false);
                this.radioOption6.setChecked(false);
                return;
            case 2131362821:
                this.feedbackType = "2";
                this.radioOption1.setChecked(false);
                this.radioOption3.setChecked(false);
                this.radioOption4.setChecked(false);
                this.radioOption5.setChecked(false);
                this.radioOption6.setChecked(false);
                return;
            case 2131362822:
                this.feedbackType = "3";
                this.radioOption2.setChecked(false);
                this.radioOption1.setChecked(false);
                this.radioOption4.setChecked(false);
                this.radioOption5.setChecked(false);
                this.radioOption6.setChecked(false);
                return;
            case 2131362823:
                this.feedbackType = "4";
                this.radioOption2.setChecked(false);
                this.radioOption3.setChecked(false);
                this.radioOption1.setChecked(false);
                this.radioOption5.setChecked(false);
                this.radioOption6.setChecked(false);
                return;
            case 2131362824:
                this.feedbackType = "5";
                this.radioOption2.setChecked(false);
                this.radioOption3.setChecked(false);
                this.radioOption4.setChecked(false);
                this.radioOption1.setChecked(false);
                this.radioOption6.setChecked(false);
                return;
            case 2131362825:
                this.feedbackType = "6";
                this.radioOption2.setChecked(false);
                this.radioOption3.setChecked(false);
                this.radioOption4.setChecked(false);
                this.radioOption5.setChecked(false);
                this.radioOption1.setChecked(false);
                return;
            default:
                return;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 70 into memory and returns the whole encoded image as
     * one byte array.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode 0 is Activity.RESULT_CANCELED. A cancelled pick, or a result with no data,
        // leaves the current photo and photoPart unchanged.
        if (resultCode == 0 || intent == null) {
            return;
        }
        // Only request code 2 is handled, which is the code onClick uses to start the picker.
        if (requestCode == 2 && intent.getData() != null) {
            try {
                // Any exception from loading or encoding is swallowed below, and the earlier
                // photoPart stays in place.
                Bitmap photo = ShareUtils.loadScaledBitmap(this, intent.getData());
                if (this.photoAction.equals("1") && photo != null) {
                    this.photoView.setImageBitmap(photo);
                    // Builds form field "image" with file name "crashphoto". Because this replaces
                    // photoPart, only the most recently picked image is sent.
                    this.photoPart = MultipartBody.Part.createFormData("image", "crashphoto", RequestBody.create(MediaType.parse("image/jpeg"), compressBitmap(photo)));
                    RequestBody.create(MediaType.parse("image/jpeg"), "hello, 这是文件描述");
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131361887:
                // ACTION_PICK on the external image store lets the user choose one existing image,
                // and the result comes back to onActivityResult with code 2.
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.photoAction = "1";
                startActivityForResult(intent, 2);
                return;
            case 2131361890:
                // Rejects blank text and text shorter than five characters after trimming. For
                // example, "  abcd " trims to 4 characters and is refused. The text that is sent
                // is the untrimmed original.
                if (!StringUtils.isNotBlank(this.descriptionEdit.getText().toString()) || this.descriptionEdit.getText().toString().trim().length() < 5) {
                    showTextToast("描述不少于5字");
                    return;
                } else {
                    // Both callbacks dismiss the loading indicator. On failure the activity stays
                    // open, so the user can submit again.
                    showLoading();
                    // A fixed "2" goes in the second argument. The device argument joins
                    // deviceInfo and appVersionInfo, the same text the screen shows after its
                    // prefix.
                    ApiClient.getInstance(this).submitFeedback(this.descriptionEdit.getText().toString(), "2", this.feedbackType, this.deviceInfo + this.appVersionInfo, this.photoPart, new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int i, KSJ ksj) {
                            FeedbackActivity.this.dismissLoading();
                            FeedbackActivity.this.showTextToast("提交成功！");
                            FeedbackActivity.this.finish();
                        }

                        @Override
                        protected void onFailure(int i, String str) {
                            FeedbackActivity.this.dismissLoading();
                            FeedbackActivity.this.showTextToast(str);
                        }
                    });
                    return;
                }
            case 2131362820:
                selectRadioOption(this.radioOption1);
                return;
            case 2131362821:
                selectRadioOption(this.radioOption2);
                return;
            case 2131362822:
                selectRadioOption(this.radioOption3);
                return;
            case 2131362823:
                selectRadioOption(this.radioOption4);
                return;
            case 2131362824:
                selectRadioOption(this.radioOption5);
                return;
            case 2131362825:
                selectRadioOption(this.radioOption6);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558433);
        setTitle("意见反馈");
        // Joins the release, manufacturer and brand with single spaces after "Android ".
        this.deviceInfo = "Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.BRAND;
        this.appVersionInfo = " 客户端版本:" + AppInfo.versionName;
        initViews();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
    }
}
