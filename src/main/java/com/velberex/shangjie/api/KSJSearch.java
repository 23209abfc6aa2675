/*
 * Wraps a single search keyword string, the only field here.
 */
package com.velberex.shangjie.api;

public class KSJSearch {

	public String   keyword;
}
