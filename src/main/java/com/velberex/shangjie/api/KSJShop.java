/*
 * Holds shop catalogue data. top lists featured Goods, and content lists Shop sections. Each Shop
 * section is a category name with its own Goods list, so showing the catalogue means walking
 * content and then each section's list. KSJShop extends KSJ with itself as the type argument.
 */
package com.velberex.shangjie.api;

import java.util.ArrayList;
import java.util.List;

public class KSJShop extends KSJ<KSJShop> {
	public List<Goods> top;
	public List<Shop> content;
	public class Shop {
		public String catname;
		public List<Goods> list;
	}
	public class Goods{
		public String pid;
                public String cid;
                public String num;	//商品编号
                public String unit;	//单位
                public String name;
                public String nol;
                public String content;
                public String spe;
                public String price;
                public String points;	//赠送积分
                public String discount_price;	//打折价格
                public String roll_pic;
                /**
                 * sell is the only int in Goods, so an unset value reads 0 and needs no parsing.
                 */
                public int	sell;
                public String updatetime;
                public String addtime;
			    /**
			     * pic holds image paths or links as strings, separate from the single roll_pic
			     * string.
			     */
			    public ArrayList<String> pic;
                public String share_content   ; 
                public String isfree          ; 
                public String isvirtual       ; 
                public String shipping_id     ; 
                public String shipping_name   ; 
                public String shipping_base_fee; 
                public String posids          ; 
                public String sharepic        ; 
                public String shareurl        ; 
		/**
		 * Sets only name, price, discount_price and pic; pic keeps the caller's list itself, so
		 * later changes to that list show here. Other strings stay null and sell stays 0. As an
		 * inner class, Goods needs an enclosing KSJShop, as in shop.new Goods(...).
		 */
		public Goods(String name, String price,String discount_price, ArrayList<String> pic) {
			this.name = name;
			this.price = price;
			this.discount_price = discount_price;
			this.pic = pic;
		}
	}
}
