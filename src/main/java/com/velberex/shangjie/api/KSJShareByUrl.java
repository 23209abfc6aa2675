/*
 * Share data for one item: ids, title, price, share fields and favourite flag.
 */
package com.velberex.shangjie.api;

public class KSJShareByUrl {
	public String     id ;
	public String catid;
	public String title;
	public String price;
	public String  sharepic;
	public String    shareurl;
	public String share_content;
	public String is_favorite  ; //（0未收藏；1收藏）
}
