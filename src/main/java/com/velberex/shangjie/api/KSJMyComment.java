/*
 * One of the user's own comments, with the title, link and category of the item it belongs to and
 * that item's share data.
 */
package com.velberex.shangjie.api;

public class KSJMyComment {
	public String id     ;
	public String title   ;
	public String username;
	public String avatar  ;
	public String content ;
	public String creat_at;
	public String url;
	public String type;//1是新闻评论列表
	public String commentid;
	public String    catid;


	public String share_content ;
	public String sharepic      ;
	public String shareurl      ;

}
