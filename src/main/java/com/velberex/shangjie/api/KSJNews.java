package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news: content, and top (the carousel) when asked for. The old client reads it as the
 * envelope, so it is also a KSJ whose data is a KSJNews.
 */
public class KSJNews extends KSJ<KSJNews> {
	public List<News> content;
	public List<News> top;

	public static class News implements Serializable {
		public String id;
		public String catid;
		public String type;
		public String is_origin;
		public String title;
		public String thumb;
		public String url;
		public String inputtime;
		public String label;
		public String label_id;
		public String jump_id;
		public String is_share;
		public String share_content;
		public String sharepic;
		public String shareurl;
		public String description;
		public String author;
		public String comment;
		public String favorite_id;
		public Object picture;
		public List<Newsitem> slide;
		// kept on the client only: marked for deletion, selected, already read
		public int delete;
		public int isdelete;
		public int hasread;

		public void setHasread(int hasread) {
			this.hasread = hasread;
		}
	}

	/** An entry of a slide (a row of items inside one news row). */
	public static class Newsitem implements Serializable {
		public String id;
		public String catid;
		public String catdir;
		public String catname;
		public String type;
		public String title;
		public String thumb;
		public String url;
		public String description;
		public String inputtime;
		public String readpoint;
		public String activitystatus;
		public String is_apply;
		public String show_button;
		public String invite_url;
		public String image_text;
		public String video;
		public String jump_name;
		public String magid;
		public String is_pay;
		public String share_content;
		public String sharepic;
		public String shareurl;
	}
}
