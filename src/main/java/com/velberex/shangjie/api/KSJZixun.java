package com.velberex.shangjie.api;

/**
 * Unlike the other response types here, this class does not extend KSJ.
 */
public class KSJZixun {
    public String id;	//编号
    public String thumb;	//封面图
    public String title; //标题
    public String diqu; //地区
    public String time; //时间戳
}
