/*
 * Describes one category with ids, name, dir, type, magazine id, image and text, plus two int
 * counters.
 */
package com.velberex.shangjie.api;

public class KSJCategory {
	public String catid;
	public String catname;
	public String catdir;
	public String type;
	public String mag_id;
	public String items;
	public String image;
	public String description;
	/**
	 * order and sub are ints that start at 0, unlike the string fields, which start null.
	 */
	public int order   = 0;
	public int sub   = 0;

	/**
	 * Sets only catname and catdir; every other string field stays null.
	 */
	public KSJCategory(String catname,String catdir){
		this.catname = catname;
		this.catdir  = catdir;
	}
}
