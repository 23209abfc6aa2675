/*
 * Holds the signed-in user's profile: ids, avatar, token, VIP data, comment, favourite and point
 * counts, personal and company details, share fields and a nested Address. KSJSignIn implements
 * Serializable so the whole profile can be written with Java serialization. Address is a
 * non-static inner class, so serializing it also writes its enclosing KSJSignIn, which is
 * Serializable as well.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;

public class KSJSignIn implements Serializable{
	public String   userid;
	public String   avatar;
	public String vip_sn;
	public String  overduedate;
	public String       comment;
	public String    favorite;
	public String point;
	public String username;
	public String nickname;
	public String mobile;
	public String perfect;
	public String signature;
	public String sex;
	public String email;
	public String  thumb;
	public String  company;
	public String   industry;
	public String   company_service;
	public String      company_info;
	public String  multi_tips ;
	public Address address;
	public String wechatcard;
	public String   vip;
	public String pay_from; // 0 为正常的; 1为加密的;
	public String referrer;
	public String tag;
	public String  isnew    ;
	public String groupid;
	public String areaid;
	public String history;
	public String office ;
	public String share_content ;
	public String sharepic      ;
	public String shareurl      ;
	public String identity      ;
	public String weixin_id     ;
	public String  token;
	public String realname ; //实名
	public String multi_account;
	public class Address implements Serializable {
		public String province;
		public String    province_name;
		public String city_name;
		public String city;
		public String county;
		public String county_name;
		public String full_address;
		/**
		 * The arguments run province, province_name, city_name, city, county, county_name,
		 * full_address. For city, the name comes before the code, unlike province and county.
		 * Since all are strings, a swapped pair still compiles.
		 */
		public Address(String province, String province_name, String city_name, String city, String county,String county_name,
					   String full_address) {
			this.province = province;
			this.province_name = province_name;
			this.city_name = city_name;
			this.city = city;
			this.county = county;
			this.county_name = county_name;
			this.full_address = full_address;
		}
	}
	
}
