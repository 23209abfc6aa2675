package com.velberex.shangjie.api;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of the app: the splash/night theme and the list of ads. type "1" is the splash and
 * pop-up ad, "3" a carousel ad; position "0" hides it, otherwise it is the 1-based place.
 */
public class ADData implements Serializable {
	public App app;
	public List<ADAlist> alist;

	public App getApp() {
		return app;
	}

	public List<ADAlist> getAlist() {
		return alist;
	}

	public static class App implements Serializable {
		public int theme;

		public int getTheme() {
			return theme;
		}
	}

	public static class ADAlist implements Serializable {
		public String id;
		public String type;
		public String typeval;
		public String adlink;
		public String name;
		public String real_name;
		public String value;
		public String position;
		public String is_share;
		public String jump_id;
		public String description;
		public String url;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getTypeval() {
			return typeval;
		}

		public String getAdlink() {
			return adlink;
		}

		public String getName() {
			return name;
		}

		public String getRealName() {
			return real_name;
		}

		public String getValue() {
			return value;
		}

		public String getPosition() {
			return position;
		}
	}
}
