/*
 * Holds one comment with its author, likes and time, and its replies in son. KSJComment extends
 * KSJ with a list of KSJComment as the type argument.
 */
package com.velberex.shangjie.api;

import java.util.List;

public class KSJComment extends KSJ<List<KSJComment>> {
	public String id;
	public String userid;
	public String username;
	public String thumb;
	public String nickname;
	public String hands;
	public String content;
	public String parentid;
	public String childerid;
	public String reply;
	public String creat_at;
	public List<Commentson> son;
	/**
	 * Commentson repeats the comment fields but has no son list, so replies nest only one level
	 * deep.
	 */
	public class Commentson{
		public String id;
		public String userid;
		public String username;
		public String thumb;
		public String nickname;
		public String hands;
		public String content;
		public String parentid;
		public String childerid;
		public String reply;
		public String creat_at;
	}
}
