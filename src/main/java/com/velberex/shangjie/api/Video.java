/*
 * A parcelable record of one video or audio item, kept as public string fields plus the int flags
 * delete and isdelete. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in exactly that order, so the two lists must change together. url
 * and connect_wifi are not written, so after a trip through a Parcel they come back as null and
 * false.
 */
package com.velberex.shangjie.api;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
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
	/**
	 * Defaults to 0 and, unlike connect_wifi, travels through the Parcel.
	 */
	public int delete=0;
	public int isdelete;

	/**
	 * Kept only in memory; a copy rebuilt from a Parcel always starts at false.
	 */
	public boolean connect_wifi=false;

	/**
	 * Arguments land in fields other than their names: path goes to thumb, id to keywords, url to
	 * sound and go to isdelete, while the id and url fields stay null.
	 */
	public Video(String title,String path,String id,String url,int go){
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
	@Override
	public int describeContents() {

		// 0 says the parcelled fields hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(catid);
		dest.writeString(inputtime);
		dest.writeString(thumb);
		dest.writeString(video);
		dest.writeString(type);
		dest.writeString(is_free);
		dest.writeString(keywords);
		dest.writeString(sound);
		dest.writeString(content);
		dest.writeString(relation);
		dest.writeString(video_class);
		dest.writeString(views);
		dest.writeString(attitude);
		dest.writeString(is_attitude);
		dest.writeString(favorite);
		dest.writeString(is_favorite);
		dest.writeString(share_content);
		dest.writeString(sharepic);
		dest.writeString(shareurl);
		dest.writeString(favorite_id);
        // The two ints follow the 22 strings, and the reader at the bottom takes them in the same
        // place.
        dest.writeInt(delete);
		dest.writeInt(isdelete);
	}

	/**
	 * Android rebuilds a Video from a Parcel through this creator, which hands the Parcel to the
	 * reading constructor.
	 */
	public static Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		public Video createFromParcel(Parcel source) {
			return new Video(source);
		}
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	/**
	 * Reads in writeToParcel's order; a field read out of turn would shift every later value into
	 * the wrong field.
	 */
	public Video(Parcel source) {
		id = source.readString();
		title = source.readString();
		catid = source.readString();
		inputtime = source.readString();
		thumb = source.readString();
		video = source.readString();
		type = source.readString();
		is_free = source.readString();
		keywords = source.readString();
		sound = source.readString();
		content = source.readString();

		relation = source.readString();
		video_class = source.readString();
		views = source.readString();

		attitude = source.readString();
		is_attitude = source.readString();

		favorite = source.readString();
		is_favorite = source.readString();

		share_content = source.readString();
		sharepic = source.readString();
		shareurl = source.readString();

		favorite_id = source.readString();
        delete = source.readInt();
		isdelete = source.readInt();
	}
}
