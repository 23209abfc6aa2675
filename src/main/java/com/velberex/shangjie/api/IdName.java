package com.velberex.shangjie.api;

/**
 * An id and its name, for the province, city, county and industry pickers.
 */
public class IdName {
	public String id;
	public String name;

	public IdName(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** What the pickers show. */
	@Override
	public String toString() {
		return name;
	}
}
