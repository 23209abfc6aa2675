package com.velberex.shangjie.api;

/**
 * WeChat pay parameters of an order, handed on to the WeChat SDK as they are.
 */
public class Ksjorderwx {
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String sign;
}
