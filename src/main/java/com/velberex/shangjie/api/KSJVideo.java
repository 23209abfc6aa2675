package com.velberex.shangjie.api;

import java.util.List;

public class KSJVideo extends KSJ<KSJVideo.Data> {
	/**
	 * The api package's Video, not the old client's row below.
	 */
	public List<com.velberex.shangjie.api.Video> content;

	/**
	 * The old client's payload: its video rows and the reader's access level.
	 */
	public class Data {
		public List<Video> content;
		public String auth;
	}

	public class Video {
		public String id;
		public String catid;
		public String title;
		public String thumb;
		public String url;
		public String video;
		public String inputtime;
		public String views;
		public String is_free;
		public String attitude;
		public String is_attitude;
		public String favorite;
		public String is_favorite;
		public List<String> keywords;
		public String groupids_view;
		public String only;
	}
}
