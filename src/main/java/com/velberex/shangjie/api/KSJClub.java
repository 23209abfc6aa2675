/*
 * Carries a club feed as a content list and a top list, both made of Club rows. KSJClub extends
 * KSJ with itself as the type argument. Each Club row is an activity or article with its text,
 * video, share links, sign-up state and list ordering fields.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJClub extends KSJ<KSJClub> {
	public List<Club> content;
	public List<Club> top;

	/**
	 * Club keeps every value as a string, including number, count, hit and listorder, so any sort
	 * or sum must parse them first.
	 */
	public class Club implements Serializable{
		public String id;
		public String inputtime;
		public String title;
		public String thumb;
		public String catid;
		public String description;
		public String readpoint;
		public String url;
		public String content;
		public String address;
		public String number;
		public String count;
		public String area;
		public String video;

		public String share_content;
		public String sharepic;
		public String shareurl;
		public String invite_url;
		public String is_apply       ;   //	是否已报名：0未报名，1已报名
		public String activitystatus ;   //    活动状态：0活动未开始，2活动结束
		public String image_text     ;   //    图片
		public String show_button    ;   //    是否显示报名按钮： 0不显示，1显示
		// read by the old club lists
		public String hit;
		public String islink;
		public String listorder;
		public String auth_type;
		public String groupids_view;
		public String comid;
		public String typeid;
		public String financingstatus;
	}
}
