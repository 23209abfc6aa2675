package com.velberex.shangjie.api;

public class KSJVideoview extends KSJ<KSJVideoview.Data> {
	/**
	 * Holds one Video, where KSJVideo holds a list of them.
	 */
	public Video content;

	/**
	 * The old client's payload: one video row.
	 */
	public class Data {
		public KSJVideo.Video content;
	}
}
