// Stand-in for the WeChat SDK's image object (the served SDK can't load under Robolectric).
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
  public String imagePath;
}
