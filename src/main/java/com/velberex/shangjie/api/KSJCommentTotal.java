/*
 * Wraps a single int num count inside a static nested CommentTotal.
 */
package com.velberex.shangjie.api;

public class KSJCommentTotal extends KSJ {

	public CommentTotal data; 

	public static class CommentTotal {
		public int num;
	}

}
