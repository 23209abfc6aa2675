package com.velberex.shangjie.api;

public class KSJADWelcome extends KSJ {

	public AD data;
	
	/**
	 * One advertisement; every field, the dates included, is kept as an unparsed string.
	 */
	public static class AD{
		
		public String id;			//广告编号
		public String thumb;		//广告图片
		public String intro;		//广告链接
		public String expired_date;	//过期日期
		public String publish_date;	//生效日期
		public String platform;		//广告平台
		public String origin;		//广告来源
		public String created_at;	//添加日期
		public String updated_at;	//修改日期
	}
}
