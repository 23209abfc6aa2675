/*
 * One article row: ids, title, a Picture, author, magazine issue fields, share data, time and
 * label, view counters and state flags.
 */
package com.velberex.shangjie.api;

import v5.Picture;

public class KSJNews_sub{
	public String id;
	public String catid;
	public String type;
	public String title;
	public Picture  picture;
	public String author;
	public String thumb;
	public String url;
	public String description;
	public String mag_id;
	public String mag_installment_no;
	public String mag_name;
	public String share_content;
	public String sharepic;
	public String shareurl;
	public String inputtime;
	public String     label;
	/**
	 * Unlike the string counters views and view_count, comment is an int, so an unset value reads
	 * 0 and not null.
	 */
	public int  comment;
	public String   updatetime;
	public String is_share;
	public String views;
	public String view_count;
	public String    favid;
	public String activitystatus;
	public String is_apply;
	public String      is_origin;
	
}
