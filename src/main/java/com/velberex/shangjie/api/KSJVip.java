/*
 * Two VIP tiers, each a Vip2 with money, discount, privilege and club info.
 */
package com.velberex.shangjie.api;

public class KSJVip extends KSJ<KSJVip> {
	public Vip2 vip_1980;
	public Vip2 vip_19800;

	public class Vip2{
		public String money;
		public String discount;
		public String privilege;
		public String club_info;
	}
}
