/*
 * Holds one activity shown for a friend, in the same shape as a club row: schedule, sign-up state,
 * media, share links and ordering fields. Its info list holds participants.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJFriendactivity {
	public String id;
	public String inputtime;
	public String title;
	public String thumb;
	public String catid;
	public String content;
	public String description;
	public String financingstatus;
	public String readpoint;
	public String url;
	public String is_apply;
	public String activitystatus;
	public String activitytime;
	public String address;
	public String number;
	public String count;
	public String comid;
	public String typeid;
	public String hit;
	public String auth_type; //1；路演   3：私董会；4：闭门会；5：分享会6：观点7：周评10：闭门会
	public String islink;

	public String share_content;
	public String sharepic;
	public String shareurl;
	public String invite_url     ;
	public String image_text     ;
	public String video          ;
	public String show_button    ;   //是否显示报名按钮： 0不显示，1显示
	public String area           ;
	public String listorder;
	public String groupids_view;

	public List<Info> info;

	/**
	 * Info is one participant, a user id and an avatar thumb; as a non-static inner class it needs
	 * an enclosing instance.
	 */
	public class Info{

		public String userid;
		public String thumb;

	}
}
