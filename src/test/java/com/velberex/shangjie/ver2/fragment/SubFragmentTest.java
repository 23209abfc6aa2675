package com.velberex.shangjie.ver2.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testing.LocalServer;
import testing.Members;

@RunWith(RobolectricTestRunner.class)
public class SubFragmentTest {

    /**
     * The main screen's subscriptions tab: a reader's paid magazine is listed under 我的订阅 with
     * its period (through KSJRestClient2 and the provider's magazine table) and opens onto its
     * issues.
     */
    @Test
    public void subscribedMagazineListedWithItsPeriodOpensItsIssues() throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(LocalServer.start() + "/User/Login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("username=13800000001&password=123456".getBytes(StandardCharsets.UTF_8));
        }
        KSJSignIn user = new Gson().fromJson(JsonParser.parseReader(new InputStreamReader(login.getInputStream(),
                StandardCharsets.UTF_8)).getAsJsonObject().get("data"), KSJSignIn.class);
        KSJApplication app = (KSJApplication) AppHost.context();
        app.writeObjectToFile(user, "file_cache_user");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_token", user.token).commit();
        Members.agreePrivacy();

        FragmentTab tab = AppHost.start(new Intent(app, FragmentTab.class).putExtra("custom_url_tab_pos", 2));
        tab.findViewById(R.id.sub_my).performClick();
        AppHost.waitFor(() -> find(tab.getWindow().getDecorView(), "去 阅 读") != null);
        assertTrue(AppHost.describe(tab).contains("有效日期:2024-04-30至2025-04-30\n商业观察"));

        find(tab.getWindow().getDecorView(), "去 阅 读").performClick();
        Activity issues = AppHost.follow(tab);
        AppHost.waitFor(() -> AppHost.describe(issues).contains("2024年5月刊"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
