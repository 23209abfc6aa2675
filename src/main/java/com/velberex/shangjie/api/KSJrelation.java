/*
 * One related session row with links, lecturer, status and flags as strings. isselect is the only
 * int and reads 0 until set.
 */
package com.velberex.shangjie.api;

public class KSJrelation {
	public String id;
	public String keywords;
	public String record_url;
	public String lecturer;
	public String title;
	public String         inputtime;
	public String  catid;
	public String status;//当前直播的状态
	public String           url;
	public String thumb;
	public String record;
	public String description;
	public String sound;
	public String views;
	public String is_free;
	public String    is_apply    ;
	public String relation;
	public int     isselect;  //选中状态
}
