/*
 * Region tree: content lists BigProvince wrappers, each holding a Province with its Citys, and
 * each city lists counties as strings.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSjAllCity {
	public List<BigProvince> content;
	public class BigProvince {
		public Province province;
	}

	public class Province {
		public String id;
		public String name;
		public List<Citys> cities;
	}

	public class Citys {
		public String id;
		public List<String> counties;
		public String name;
	}
}
