/*
 * A Serializable twin of Video with the same public fields, moved by Java serialization instead of
 * a Parcel. No field is transient, so url and connect_wifi are kept as well.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;

public class Videoser implements Serializable {
	public String id;
	public String title;
	public String catid;
	public String inputtime;
	public String thumb;
	public String video;
	public String type;
	public String is_free;
	public String keywords;
	public String sound;
	public String content;
	public String relation;
	public String video_class;
	public String views;
	public String attitude;
	public String is_attitude;
	public String favorite;
	public String is_favorite;
	public String share_content;
	public String sharepic;
	public String shareurl;
	public String favorite_id;
	public String url;
	public int delete=0;
	public int isdelete;

	public boolean connect_wifi=false;

	/**
	 * Fills id, title, thumb and video directly from their same-named arguments.
	 */
	public Videoser(String id, String title, String thumb, String video){
		this.id=id;
		this.title=title;
		this.thumb=thumb;
		this.video=video;
	}

	/**
	 * Places its arguments as Video's constructor does: path into thumb, id into keywords, url
	 * into sound, go into isdelete.
	 */
	public Videoser(String title,String path,String id,String url,int go){
		this.title=title;
		this.thumb=path;
		this.keywords=id;
		this.sound=url;
		this.isdelete=go;
	}

	public boolean isConnect_wifi() {
		return connect_wifi;
	}
	public void setConnect_wifi(boolean connect_wifi) {
		this.connect_wifi = connect_wifi;
	}

}
