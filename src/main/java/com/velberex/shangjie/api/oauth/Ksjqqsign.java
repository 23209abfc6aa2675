/*
 * Public fields for a status code, a message, a nickname and a picture url.
 */
package com.velberex.shangjie.api.oauth;

public class Ksjqqsign {
	public int ret;
	public String msg;
	public String nickname;
	public String figureurl;
}
