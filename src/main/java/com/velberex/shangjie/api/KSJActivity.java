/*
 * Wraps a list of Activity records whose fields, including order, are all strings.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJActivity extends KSJ {

	public List<Activity> data;
	
	public static class Activity {
		public String id;
		public String name;
		public String url;
		public String order;
		public String created_at;
	}
}
