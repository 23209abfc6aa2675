/*
 * One hot news row with label, thumbnails, favourite flag, comment and like counts, and share
 * data, all as strings.
 */
package com.velberex.shangjie.api;

public class KSJHotNews {
	public String id;
	public String title;
	public String label;
	public String inputtime;
	public String typeid;
	public String catid;
	public String thumb;
	public String thumb2;
	public String url;
	public String is_favorite;//是否收藏（0未收藏；1收藏）
	public String comment_num;
	public String likes_num;
	public String islinl;
	public String label_id;
	public String   sharepic;
	public String   shareurl;
	public String   share_content;
}
