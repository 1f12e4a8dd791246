// Stand-in for the old WeChat SDK (libammsdk, package com.tencent.mm.sdk; not served).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands a callback intent from WeChat to the handler; false when the intent is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    /** False when the request could not be sent to WeChat. */
    boolean sendReq(BaseReq req);
}
