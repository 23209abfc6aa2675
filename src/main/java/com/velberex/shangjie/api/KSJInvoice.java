/*
 * One invoice tied to an order number, with head kind, picture, status and payment time as
 * strings.
 */
package com.velberex.shangjie.api;

public class KSJInvoice {
	public String id;
	public String   head   ;         //0为个人抬头，1位公司
	public String    pic   ;         //电子发票图片
	public String status  ;         //1为已开发票，0为未开发票
	public String type;
	public String name;
	public String company;
	public String order_sn;
	public String content;
	public String paytime;
}
