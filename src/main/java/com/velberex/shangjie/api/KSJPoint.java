package com.velberex.shangjie.api;

public class KSJPoint {

	    public String point    ;        //购买积分    
	    public String comment  ;        //我的评论积分     
	    public String favorite ;        //点赞总数积分    
	
	@Override
	public String toString() {
		// point "10", comment "3", favorite "5" gives "  point=10
		// comment=3   favorite=5".
		return "  point=" +point+"   comment="+comment+"   favorite="+favorite  ;
	}

}
