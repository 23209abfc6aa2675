/*
 * One recommended item: title, description, link and thumbnail.
 */
package com.velberex.shangjie.api;

public class KSJRecommend {
	public String title;
	public String description;
	public String url;
	public String thumb;
}
