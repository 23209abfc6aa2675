package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

/**
 * An article row of the author, label and magazine lists. The old client reads it as the envelope
 * of a News list.
 */
public class KSJNews2 extends KSJ<List<KSJNews2.News>> implements Serializable {
	public String id;
	public String catid;
	public String type;
	public String title;
	public String thumb;
	public String url;
	public String inputtime;
	public String description;
	public String label;
	public String is_origin;
	public String is_share;
	public String share_content;
	public String sharepic;
	public String shareurl;
	public String views;
	public String like;
	public int is_dz;
	public List<KSJNews.Newsitem> slide;
	// kept on the client only
	public int hasread;

	public void setHasread(int hasread) {
		this.hasread = hasread;
	}

	public class News implements Serializable {
		public String id;
		public String catid;
		public String type;
		// the list row type (article or section), set on the client
		public int type1;
		public String title;
		public String thumb;
		public String url;
		public String inputtime;
		public String description;
		public String author;
		public int comment;
		public String category;
	}
}
