/*
 * Carries a list of Installment records whose values, even price, views and hits, are all strings,
 * so any arithmetic on them needs parsing first.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJInstallment extends KSJ {

	public List<Installment> data;

	public static class Installment {
		public String magid;	   //杂志编号
		public String parentid;	   //所属专题id
		public String no;	 	   //杂志号
		public String title; 	   //杂志名称
		public String image; 	   //杂志图
		public String price; 	   //杂志价格
		public String online;	   //是否在线
		public String publish_date;//发布日期
		public String created_at;  //创建日期
		public String updated_at;  //更新日期
		public String description; //描述
		/**
		 * A single String, so turning it into separate IDs is left to whoever reads it.
		 */
		public String items;       //杂志的子杂志ID列表
		public String views;       //浏览次数
		public String hits; 	   //点赞次数
		public String magname;	   //杂志分类名
		/**
		 * Builds one bracketed line of name=value pairs; a null field prints as null.
		 */
		@Override
		public String toString() {
			return "Installment [magid=" + magid + ", partnerid=" + parentid + ", no=" + no + ", title=" + title
					+ ", image=" + image + ", price=" + price + ", online=" + online + ", publish_date="
					+ publish_date + ", created_at=" + created_at + ", updated_at=" + updated_at + ", description="
					+ description + ", items=" + items + ", hits=" + hits + ", magname=" + magname + "]";
		}
	}
}
