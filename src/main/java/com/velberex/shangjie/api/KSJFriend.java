/*
 * Summary of a friend for a list: ids, names, company, industry, group and avatar.
 */
package com.velberex.shangjie.api;

public class KSJFriend {
	public String userid;
	public String nickname;
	public String realname;
	public String company;
	public String industry;
	public String groupid;
	public String thumb;
	public String pay_from; // 0 为正常的; 1为加密的;
}
