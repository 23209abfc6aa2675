/*
 * One year's issues: an int type, the year, and subdata rows with catid, catname, month, syear and
 * image.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJqk {
	public int type;
	public String year;
	public List<Qk> subdata;
	public class Qk{
		public String       catid ;
		public String       catname;
		public String       month ;
		public String       syear ;
		public String image;
	}
}
