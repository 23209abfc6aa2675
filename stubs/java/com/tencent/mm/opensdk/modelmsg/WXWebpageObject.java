// Stand-in for the WeChat SDK's web page object (the served SDK can't load under Robolectric).
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
  public String webpageUrl;
}
