package com.velberex.shangjie.api;

/**
 * The ads answer of the old client: the envelope around ADData.
 */
public class KSJADCreate extends KSJ<ADData> {
	public ADData getData() {
		return data;
	}
}
