package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared; changing fields breaks reading earlier serialized orders.
 */
public class KSJMyOrder extends KSJ<List<KSJMyOrder>> implements Serializable {
	public String id;               //订单ID
	public String month;            //月份
	public String payment;          //支付方式 wxpay微信 alipay支付宝ksjpay 刊赏金
	public String money;            //总金额
	public String status;           //交易状态
	public String trial;            //状态 1.待付款 2.待收货 4.交易完成 5.认证中 6.待领取
	public String trade_sn;     //刊社流水号 (唯一)
	public String addtime;          //下单时间
	public String product_type;     //[0为赠阅，1为订阅]
	public Mag mag;
	/**
	 * Inner class, so each Mag is serialized together with its enclosing KSJMyOrder.
	 */
	public class Mag implements Serializable {
		public String image;
		public String catname;
	}
}
