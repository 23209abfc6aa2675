/*
 * Points task record: taskname, each_reward, day_up, during, first_reward and userid.
 */
package com.velberex.shangjie.api;

public class KSJJf {
	public String taskname;
	public String each_reward;
	public String day_up;
	public String during;
	public String first_reward;
	public String userid;
}
