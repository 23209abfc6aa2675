/*
 * One subscribed author: author_id, name, thumb, description and lastupdate.
 */
package com.velberex.shangjie.api;

public class KSJMysub {
	public String author_id;
	public String name;
	public String thumb;
	public String description;
	public String lastupdate;
}
