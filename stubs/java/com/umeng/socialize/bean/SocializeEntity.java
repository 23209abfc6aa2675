// Stand-in for the old Umeng social SDK (not served): the content a share was about.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
