/*
 * Shows the about page and fills the version row with the package's own versionName after a fixed
 * label.
 */
package com.velberex.shangjie.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velberex.shangjie.R;

/**
 * About page from the settings: logo, app name and the installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        TextView versionText = findViewById(R.id.about_version);
        // If the app's own package can't be found, the trace is printed and the version row keeps
        // the text the layout gave it.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
