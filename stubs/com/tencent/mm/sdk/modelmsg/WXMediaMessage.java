package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's WXMediaMessage: a shared message with its title and thumbnail. */
public class WXMediaMessage {
    public String title;
    public byte[] thumbData;
    public final IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Content of a shared message. */
    public interface IMediaObject {
    }
}
