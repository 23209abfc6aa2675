/*
 * Plain author record: id, name, photo, description and a follow flag.
 */
package com.velberex.shangjie.api;

public class KSJAuthor {
	public String  userid;
	public String username;
	public String     photo;
	public String   description;
	public String is_subscribe;//是否已关注
}
