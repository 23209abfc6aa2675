/*
 * Lists MagazineOrder entries: an id, an int orderType and a boxed Long order time that may be
 * null.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJMagazineOrder extends KSJ {

	public List<MagazineOrder> data;

	public static class MagazineOrder {
		public String id;//杂志ID 或 子杂志ID
		public int orderType; // order type
		public Long orderTimeMillis; //订阅日期
		public boolean isValid(){
			return true;
		}
	}
}
