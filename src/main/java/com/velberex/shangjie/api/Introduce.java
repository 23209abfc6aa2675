/*
 * Holds a title and des string, both set by the constructor.
 */
package com.velberex.shangjie.api;

public class Introduce {

	public String title;
	public String des;
	
	public Introduce(String title, String des) {
		super();
		this.title = title;
		this.des = des;
	}
}
