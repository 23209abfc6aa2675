/*
 * Nests Answer1 records in a content list under data; each Answer1 is serializable and holds only
 * strings.
 */
package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

public class KSJAnswer extends KSJ{
	public Data data;
	public class Data{
		public List<Answer1> content;
	}

	public class Answer1  implements Serializable{
		public String guestid;
		public String introduce;
		public String reply;
		public String addtime;
	}
}
