/*
 * Holds contact numbers and working hours, all as strings.
 */
package com.velberex.shangjie.api;

public class KSJPhone {
	public String telephone;
	public String mobile;
	public String worktime;
}
