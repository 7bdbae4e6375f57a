package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's factory. There is no WeChat to talk to on this host: registering
 * succeeds, and a request is not sent (sendReq returns false).
 */
public class WXAPIFactory {

    /**
     * The app id and checkSignature are ignored, and each call returns a new handle.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
