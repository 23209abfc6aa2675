/*
 * Carries the detail of one club activity and its question list. content is a single Club1, and
 * answer is a list of Answer rows. KSJClub1 extends KSJ with itself as the type argument. Both
 * inner row types implement Serializable.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJClub1 extends KSJ<KSJClub1> {
	public Club1 content;
	/** The questions asked about it and their replies (old client). */
	public List<Answer> answer;

	/**
	 * Club1 holds the activity text, place, number, time, sign-up state, share fields and a second
	 * thumb; every value is a string.
	 */
	public class Club1 implements Serializable {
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
		public String area;
		public String share_content;
		public String sharepic;
		public String shareurl;
		public String activitytime    ;     //活动时间
		public String activitystatus  ;     //活动状态：0活动未开始，2活动结束
		public String is_apply        ;     //是否已报名：0未报名，1已报名
		public String invite_url      ;     //二维码
		public String show_button     ;     //是否显示报名按钮： 0不显示，1显示
		public String info;
		public String thumb2;

	}

	/**
	 * Answer is one question with its reply: guestid, name, introduce, reply and addtime.
	 */
	public class Answer implements Serializable {
		public String guestid;
		public String introduce;
		public String reply;
		public String addtime;
		public String name;
	}
}
