// Stand-in for the old Umeng social SDK (not served): the listener a share reports to.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
  public interface SnsPostListener {
    void onStart();

    void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
  }
}
