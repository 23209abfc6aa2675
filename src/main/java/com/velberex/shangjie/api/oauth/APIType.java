/*
 * Maps each of six login constants to a fixed string that getApiType returns, e.g. QQ gives
 * login-with-qq.
 */
package com.velberex.shangjie.api.oauth;

public enum APIType {
	EMAIL("sign-in"), 
	SINA_WEIBO("login-with-sina"), 
	QQ_WEIBO("login-with-tweibo"), 
	QQ("login-with-qq"), 
	RENREN("login-with-renren"), 
	KAIXIN("login-with-kaixin");
	
	private String mApiType;
	
	APIType(String name) {
		mApiType = name;
	}
	
	public String getApiType() {
		return mApiType;
	}
}
