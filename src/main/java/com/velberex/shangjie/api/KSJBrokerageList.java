/*
 * One row of a withdrawal list; amount and status are strings too, so callers parse them.
 */
package com.velberex.shangjie.api;

public class KSJBrokerageList {
    
    public String trade_no    ;        //    交易号    
    public String amount      ;        //    佣金数    
    public String status      ;        //    状态：0失败，1交易成功    
    public String type        ;        //    提现帐号   
    public String create_at   ;        //    提现时间   
}
