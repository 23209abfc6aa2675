package com.velberex.shangjie.api;

public class KSJOrder extends KSJ<KSJOrder.Order> {
	/**
	 * total and money are strings; parse before summing, as "5"+"5" gives "55".
	 */
	public String total;
	public String contactname;
	public String trial;
	public String money;
	public String order_sn;
	public String username;
	public String addtime;
	public String content;
	public String    judge;   //1:好评 2：差评
	public String trade_sn;

	/**
	 * The old client's name for the order it reads as the data of this envelope: the same fields.
	 */
	public static class Order extends KSJOrder {
	}
}
