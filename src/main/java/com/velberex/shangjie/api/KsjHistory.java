/*
 * A date and the History items under it, each with id, thumb, title, inputtime, url, type, catid
 * and modelid.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KsjHistory {

	public String       date ;
	public List<History> item;
	public class History{
		public String     id      ;
		public String     thumb   ;
		public String    title   ;
		public String  inputtime;
		public String   url     ;
		public String type;
		public String catid;
		public String modelid;
	}
}
