/*
 * Holds a profile's screen_name and profile_image_url, both as strings.
 */
package com.velberex.shangjie.api;

public class Ksjqqsina {
	public String screen_name;
	public String profile_image_url;
}
