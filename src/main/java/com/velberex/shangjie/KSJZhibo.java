package com.velberex.shangjie;

import com.velberex.shangjie.api.KSJ;

import java.io.Serializable;
import java.util.List;

/**
 * The old client's live list answer (Zhibo/List): the envelope whose data holds the live shows and
 * the top one with its picture and chat group.
 */
public class KSJZhibo extends KSJ<KSJZhibo.Data> {

	public static class Data {
		public List<Zhibo> content;
		public List<Top> top;
	}

	public static class Top implements Serializable {
		public String id;
		public String title;
		public String lecturer;
		public String tribe_id;
		public String thumb;
		public String top_pic;
		public String catid;
		public String starttime;
	}

	public static class Zhibo implements Serializable {
		public String id;
		public String title;
		public String thumb;
		public String catid;
		public String lecturer;
		public String description;
		public String inputtime;
		public String status;
		public String tribe_id;
		public String is_anchor;
		public String push_url;
		public String http_pull_url;
		public String is_free;
		public String is_apply;
		public String number;
		public String count;
		public String starttime;
	}
}
