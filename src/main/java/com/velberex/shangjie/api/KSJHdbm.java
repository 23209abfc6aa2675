/*
 * Holds share content, share picture, share link and page link.
 */
package com.velberex.shangjie.api;

public class KSJHdbm {
	public String  share_content;
	public String     sharepic;
	public String     shareurl;
	public String          url;

}
