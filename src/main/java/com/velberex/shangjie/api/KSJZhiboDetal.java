package com.velberex.shangjie.api;

import java.util.List;

public class KSJZhiboDetal {
	public List<Content> content ;
	/**
	 * Like KSJZhibo.Zhibo but adds url, sound and record, and is not Serializable.
	 */
	public class Content{
		public String id ;
		public String title;
		public String thumb;
		public String catid;
		public String url;
		public String description;
		public String inputtime;
		public String relation;
		public String shareurl;
		public String share_content;
		public String sharepic;
		public String  views;
		public String  is_favorite;
		public String      keywords;
		public String  lecturer ;
		public String         sound;
		public String       status ;
		public String    is_free;
		public String    is_apply    ;
		public String record_url ;
		public String record;
	}
}
