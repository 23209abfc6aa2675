/*
 * Holds two lists of Zhibo rows, top and content. Each row is a session with a lecturer, counts,
 * description, share data, free and apply flags, status, replay link and favourite id.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJZhibo {
	public List<Zhibo> top;
	public List<Zhibo> content;
	/**
	 * Top holds a featured session's id, title, lecturer, tribe id, thumb, top_pic, category and
	 * starttime.
	 */
	public class Top{
		public String id;
		public String title;
		public String lecturer;
		public String tribe_id;
		public String thumb;
		public String top_pic;
		public String catid;
		public String starttime;
	}

	public class Zhibo implements Serializable{
		public String id;
		public String title;
		public String thumb;
		public String catid;
		public String count;
		public String number;
		public String lecturer;
		public String description;
		public String inputtime;
		public String relation;
		public String shareurl;
		public String share_content;
		public String   sharepic ;
		public String is_free;
		public String is_apply;
		public String       status ;  //0是网站直播间发起，1是在线发起
		public String record_url ;    //  视频网址
		public String    favorite_id;    

		public String views;
		public String keywords;
		/**
		 * delete and isdelete are ints that start at 0, so they can be tested without parsing,
		 * unlike the string fields.
		 */
		public int delete = 0;
		public int isdelete = 0;
	}
}
