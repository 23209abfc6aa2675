/*
 * Location lookup result: an int status and a result holding formatted_address and province, city
 * and country parts.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;

public class KSJLocalgd implements Serializable {
	public Data result;
	public int status;
	public class Data{
		public String formatted_address;
		public AddressCo addressComponent;
		public class AddressCo{
			public String province;
			public String city;
			public String country;
		}
	}
}
