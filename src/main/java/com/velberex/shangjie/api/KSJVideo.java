package com.velberex.shangjie.api;

import java.util.List;

public class KSJVideo {
	/**
	 * Video resolves from this package, since no import names it.
	 */
	public List<Video> content;

}
