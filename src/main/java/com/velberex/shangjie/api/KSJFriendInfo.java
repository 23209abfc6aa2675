/*
 * Holds the full profile of another user. It includes verification status in both directions,
 * names, office, company and parent company, identity, mobile, email and company texts, a count, a
 * messaging id and the full address.
 */
package com.velberex.shangjie.api;

public class KSJFriendInfo {
	public String from_status;//0：未认证，1：已认证，2：申请中，3：未通过
	public String to_status;
	public String userid;
	public String nickname;
	public String realname;
	public String company;
	public String office;
	public String industry;
	public String groupid;
	public String parentid; //所属公司 id
	public String parentname;  //所属公司名
	public String thumb;
	public String identity;
	public String mobile;
	public String email;
	public String company_service;
	public String company_info;
	public String pay_from; // 0 为正常的; 1为加密的;
	public String num;
	public String weixin_id;
	public String full_address;    //全称
}
