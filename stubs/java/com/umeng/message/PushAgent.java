// Stand-in for the Umeng push SDK (its served build fails the JVM's bytecode verifier, so it can't
// load under Robolectric). There is no push service here: the device has no registration id, and
// turning push on or off answers that the service is not available.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
  private static PushAgent instance;

  public static synchronized PushAgent getInstance(Context context) {
    if (instance == null) {
      instance = new PushAgent();
    }
    return instance;
  }

  public String getRegistrationId() {
    return "";
  }

  public void enable(IUmengCallback callback) {
    callback.onFailure("-1", "push service not available");
  }

  public void disable(IUmengCallback callback) {
    callback.onFailure("-1", "push service not available");
  }
}
