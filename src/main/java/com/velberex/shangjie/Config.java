package com.velberex.shangjie;

import com.velberex.shangjie.api.KSJADCreate;

/**
 * Settings read in one place: the server addresses, and values shared by the older screens.
 * <p>
 * The system property "ksj.api.base" (for example http://127.0.0.1:8080) points every address at
 * that one server: the API at its root, the ads under /ads/v1, and the QQ, Baidu map and WeChat
 * calls at their own paths. Without it the app's own hosts are used.
 */
public class Config {
	private static final String SERVER = System.getProperty("ksj.api.base");

	/** Base of ApiClient; its paths are relative ("User/Login"). */
	public static final String API_URL = SERVER != null ? SERVER + "/" : "https://api.app.example/v_5.0.3/";
	/** Base of KSJRestClient2; its paths start with "/". */
	public static final String OLD_API_URL = SERVER != null ? SERVER : "http://api.app.example";
	public static final String ADS_URL = SERVER != null ? SERVER + "/ads/v1" : "http://ads.app.example/v1";
	public static final String WEIXIN_URL = SERVER != null ? SERVER : "https://api.weixin.qq.com";
	public static final String QQ_URL = SERVER != null ? SERVER : "https://graph.qq.com";
	public static final String BAIDU_MAP_URL = SERVER != null ? SERVER : "https://api.map.baidu.com";

	/** Push channel id sent at sign-in; empty while no push channel is registered. */
	public static String BAIDU_USERID_CHANNELID = "";

	/** The last ads answer of the older screens. */
	public static KSJADCreate ADData;
}
