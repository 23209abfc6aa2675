package com.velberex.shangjie.api;

import com.velberex.shangjie.util.LogUtils;

import java.io.Serializable;
import java.util.List;

public class KSJBusiness extends KSJ {

	private static final String TAG = LogUtils.makeLogTag("KSJBusiness");

	public Data data;

	public class Data {

		public List<Business> content;

		/**
		 * top is a second list of the same Business type, kept apart from content.
		 */
		public List<Business> top;
	}

	public class Business implements Serializable {
		public String id; // string 唯一id
		public String catid; // 栏目ID
		public String title; // string 标题
		public String description; // string 标题描述
		public String url; // string 项目URL
		public String type; // string 项目或投资方类别
		public String thumb; // string 封面图
		public String xmtzje; // string 投资金额
		public String xmfenlei; // string 项目分类
		public String comment; // string 项目点评
		public String xmtel;// string 手机号
		public int comments;// int 项目留言数量
		public int favorites; // int 收藏数量
		public int partner; // int 是否为PARTNER 默认0
		public Long inputtime;// 项目添加日期
		public String detail;

		/**
		 * Splits the argument on "-": "10-50" gives ["10","50"]. Returns null when there is no
		 * "-", or when the argument is null.
		 */
		public String[] getPrice(String xmtzje){
			String[] strs = null;
			try {
				if (xmtzje.contains("-")) {
					strs = xmtzje.split("-");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return strs;

		}


	}

	public class TOPBusiness implements Serializable {
		public String id;
		public String title;
		public String xmtel;
		public String url;
		public String thumb;
		public String catid;
		public int partner;
	}
}
