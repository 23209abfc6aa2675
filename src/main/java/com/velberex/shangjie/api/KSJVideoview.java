package com.velberex.shangjie.api;

public class KSJVideoview {
	/**
	 * Holds one Video, where KSJVideo holds a list of them.
	 */
	public Video content;
}
