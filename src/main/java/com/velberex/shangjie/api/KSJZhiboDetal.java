/*
 * Holds session detail in two shapes. content is a list of Content rows, while Data, the KSJ type
 * argument, carries one Content with the reader's auth and free flags and apply_list, the users
 * who signed up.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJZhiboDetal extends KSJ<KSJZhiboDetal.Data> {
	public List<Content> content ;
	/**
	 * Content holds the session text, replay and sound links, price, lecturer info, start time and
	 * counts. It also holds the anchor flag with push and pull stream urls.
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
		// read by the old client's lecture page
		public String money;
		public String lecturer_info;
		public String position;
		public String starttime;
		public String content;
		public String number;
		public String count;
		public String is_anchor;
		public String push_url;
		public String http_pull_url;
	}

	/**
	 * The old client's payload: one lecture, the reader's access, and who signed up.
	 */
	public class Data {
		public Content content;
		public String auth;
		public String free;
		public List<User> apply_list;
	}

	/**
	 * One sign-up: nickname, avatar and user_type.
	 */
	public class User {
		public String nickname;
		public String avatar;
		public String user_type;
	}
}
