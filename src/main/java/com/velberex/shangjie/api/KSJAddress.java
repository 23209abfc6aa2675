/*
 * Holds one delivery address as plain strings: contact details, a status, full_address, and
 * province, city and county, each with a second *_name field.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;

public class KSJAddress implements Serializable{
	public String address;
	public String id;
	public String mobile;
	public String consignee;
	public String status;

	public String full_address;
	public String province;
	public String province_name;
	public String city_name;
	public String city;
	public String county;
	public String county_name;
}
