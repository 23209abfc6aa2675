package com.velberex.shangjie.api;

import java.util.List;

import v5.ItemId;

/**
 * A magazine. The old client reads it as the envelope of its magazine list.
 */
public class KSJMagazine extends KSJ<List<KSJMagazine>> {
	/**
	 * itemid is a v5.ItemId object, not a string.
	 */
	public ItemId itemid;
	public String magid;
	public String name;
	public String price;
	public String image;
	public String description;
	public String meta_title;
	public String meta_description;
	public String after_open;
	public String content;
	public String items;
	/**
	 * expire and from start as empty strings, so they are not null unless reassigned.
	 */
	public String expire = "";
	public String from = "";
	public String sub;
	public String subcount;
	public String     hits;
	public String     inputtime;
	public String share_content;
	public String sharepic;
	public String shareurl;
}
