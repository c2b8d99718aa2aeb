package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request. */
public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
