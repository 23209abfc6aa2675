/*
 * Holds the local city and a list of cities, both as the inner City type.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJCity {
	public City local;
	public List<City> cities;

	/**
	 * City is a non-static inner class, so building one needs a KSJCity instance; its constructor
	 * leaves linkageid and modelid null.
	 */
	public class City{
		public String linkageid;
		public String catid;
		public String modelid;
		public String catname;
		public String catdir;
		public City(String catname, String catid, String catdir) {
			this.catname = catname;
			this.catid = catid;
			this.catdir = catdir;
		}
	}
}
