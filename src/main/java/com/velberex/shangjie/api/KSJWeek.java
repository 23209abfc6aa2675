/*
 * Weekly list with auth and free flags and Week rows; mark is the only int field, so an unset mark
 * reads 0.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJWeek extends KSJ<KSJWeek> {
	public String auth;
	public String free;
	public List<Week> content;

	public class Week{
		public String id ;
		public String title;
		public String url;
		public String createtime;
		public String views;
		public String thumb;
		public int mark;
		public String share_content;
		public String sharepic;
		public String shareurl;
		public String is_free;
		public String banner;
	}
}
