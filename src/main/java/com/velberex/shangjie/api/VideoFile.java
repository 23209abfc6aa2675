/*
 * A plain holder for one file entry: its path, url, name, ima, downid and id strings plus two int
 * flags.
 */
package com.velberex.shangjie.api;

public class VideoFile {

public String path;
public String url;
public String name;
public String ima;
public String downid;
public String id;
public int isdelete;

public int showdelete;//选择框出现标记

/**
 * This form leaves path and downid null.
 */
public VideoFile(String id, String name, String url,
		String ima) {
	this.id = id;
	this.name = name;
	this.url = url;
	this.ima = ima;
}
public VideoFile(String path, String downid, String name, String url,
		String ima, String id) {
	this.path = path;
	this.downid = downid;
	this.name = name;
	this.url = url;
	this.ima = ima;
	this.id = id;
}	
	
	
}
