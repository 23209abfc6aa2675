package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

/**
 * The old client's answer to an activity check-in scan: the activity, and flag "1" when the user
 * has already checked in.
 */
public class KSJQd extends KSJ<List<KSJQd.Qd>> {
	public static class Qd implements Serializable {
		public String flag;
		public String title;
		public String inputtime;
		public String content;
		public String address;
		public String thumb;
	}
}
