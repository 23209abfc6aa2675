// Stand-in for the WeChat SDK's shared message (the served SDK can't load under Robolectric).
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;

  public WXMediaMessage() {
  }

  public WXMediaMessage(IMediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }

  /** What a message carries: a web page or an image. */
  public interface IMediaObject {
  }
}
