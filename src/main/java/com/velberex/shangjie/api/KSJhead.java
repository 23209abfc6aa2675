/*
 * Response head with ret and size, both held as strings.
 */
package com.velberex.shangjie.api;

public class KSJhead {

	public String   ret;
	public String   size;
}
