/*
 * Holds an int status and a list of results, each a float x and y.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJlocalchange {
	public int status;
	public List<Result> result;
	public class Result{
		public float x;
		public float y;
	}
}
