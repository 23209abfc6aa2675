package com.velberex.shangjie.api;

import java.util.List;

public class KSJGallery extends KSJ{

	public List<Gallery> data;
	
	/**
	 * comment_count and online are strings; convert them before any arithmetic or boolean test.
	 */
	public static class Gallery {

		public String id; //专题id
		public String title; //专题标题
		public String cover; //封面图
		public String online; //专题是否在线
		public String publish_date; //上线日期
		public String created_at; //添加日期
		public String updated_at; //修改日期
		public String comment_count; //评论数
	}
	
}
