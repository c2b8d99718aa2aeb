package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's WXImageObject: a shared picture (JPEG bytes). */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
}
