// Stand-in for the old Umeng social SDK (not served): the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
  WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
