/*
 * Holds a brokerage total, a count, a title and a payout account id.
 */
package com.velberex.shangjie.api;

public class KSJBrokerageInfo {
    public String brokerage;
    public String num;
    public String title;
    public String alipay_user_id;
}
