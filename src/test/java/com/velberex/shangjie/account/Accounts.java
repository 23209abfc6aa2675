package com.velberex.shangjie.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import testing.LocalServer;

/** Test support for the account tests beside Members: plain calls to the replacement server, sign-ups and SMS codes. */
public final class Accounts {
    private Accounts() {
    }

    /** Calls a route as the app does (token in X-Token-Val, parameters in the query); gives the answer. */
    public static JsonObject call(String path, String token, String... params) {
        try {
            StringBuilder url = new StringBuilder(LocalServer.start()).append(path).append('?');
            for (int i = 0; i < params.length; i += 2) {
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestProperty("X-Token-Val", token == null ? "" : token);
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs up a new account with the mobile and password 123456 on the server. */
    public static void signUp(String mobile) {
        call("/User/VerifyMobile", null, "mobile", mobile);
        call("/User/VerifyMobile", null, "mobile", mobile, "code", LocalServer.smsCode(mobile), "password", "123456");
    }

    /** The last SMS code the server sent to the mobile, or null. */
    public static String sentCode(String mobile) {
        JsonElement code = call("/Debug/SmsCode", null, "mobile", mobile).get("data");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }
}
