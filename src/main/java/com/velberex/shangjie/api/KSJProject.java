/*
 * Holds a project listing as a content list and a top list of the same Project rows. Each row has
 * a name, industry, money, store, verify flag and share fields.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJProject {
	public List<Project> content;
	public List<Project> top;

	public class Project{
		public String id;
		public String name;
		public String industry;
		public String thumb;
		public String url;
		public String keywords;
		public String money;
		public String company_store;
		public String verify;
		public String         share_content ;
		public String          sharepic     ;
		public String          shareurl     ;
	}
}
